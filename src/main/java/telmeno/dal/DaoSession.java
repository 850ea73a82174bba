/*
 * Holds one DAO instance per entity type, all bound to a single database, and serves them through
 * getters. The constructor copies each DaoConfig from the map DaoMaster built and gives each copy
 * an identity scope of the requested type. It builds each DAO from its copy and registers it under
 * its entity class, so the base session's generic insert, load and delete calls can find it. clear
 * empties those identity caches so that later reads fetch rows from the database again.
 */
package telmeno.dal;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session owns twenty-one DAOs, and each DAO is built with this session as its owner.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each copy receives its own identity cache from
     * initIdentityScope in the constructor.
     */
    private final DaoConfig accelerPerformanceLDaoConfig;
    private final DaoConfig chinaCheckReportLDaoConfig;
    private final DaoConfig dasLDaoConfig;
    private final DaoConfig defaltLDaoConfig;
    private final DaoConfig diagnoicpidLDaoConfig;
    private final DaoConfig diagnoicReportLDaoConfig;
    private final DaoConfig diaRecordLDaoConfig;
    private final DaoConfig fileLDaoConfig;
    private final DaoConfig freemCodeLDaoConfig;
    private final DaoConfig helpMessageLDaoConfig;
    private final DaoConfig horsePerformanceLDaoConfig;
    private final DaoConfig logsLDaoConfig;
    private final DaoConfig oBDLDaoConfig;
    private final DaoConfig pageLDaoConfig;
    private final DaoConfig performanceLDaoConfig;
    private final DaoConfig pidLDaoConfig;
    private final DaoConfig saveLDaoConfig;
    private final DaoConfig screenShortLDaoConfig;
    private final DaoConfig transmissLDaoConfig;
    private final DaoConfig tripLDaoConfig;
    private final DaoConfig vehicleLDaoConfig;

    /**
     * DAOs built from those copies; the getters below hand out these same objects for the whole
     * life of the session.
     */
    private final AccelerPerformanceLDao accelerPerformanceLDao;
    private final ChinaCheckReportLDao chinaCheckReportLDao;
    private final DasLDao dasLDao;
    private final DefaltLDao defaltLDao;
    private final DiagnoicpidLDao diagnoicpidLDao;
    private final DiagnoicReportLDao diagnoicReportLDao;
    private final DiaRecordLDao diaRecordLDao;
    private final FileLDao fileLDao;
    private final FreemCodeLDao freemCodeLDao;
    private final HelpMessageLDao helpMessageLDao;
    private final HorsePerformanceLDao horsePerformanceLDao;
    private final LogsLDao logsLDao;
    private final OBDLDao oBDLDao;
    private final PageLDao pageLDao;
    private final PerformanceLDao performanceLDao;
    private final PidLDao pidLDao;
    private final SaveLDao saveLDao;
    private final ScreenShortLDao screenShortLDao;
    private final TransmissLDao transmissLDao;
    private final TripLDao tripLDao;
    private final VehicleLDao vehicleLDao;

    /**
     * daoConfigMap must hold an entry for each of the twenty-one DAO classes; a missing key makes
     * get return null and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db so that session-level transactions such as runInTx use the
        // same database as the DAOs.
        super(db);

        // Cloning leaves the master's config untouched, so several sessions from one DaoMaster do
        // not set up identity scopes on the shared master copy.
        accelerPerformanceLDaoConfig = daoConfigMap.get(AccelerPerformanceLDao.class).clone();
        // Sets up the cache the type asks for: with Session, loading the same key twice returns
        // the same object, and with None no entities are cached.
        accelerPerformanceLDaoConfig.initIdentityScope(type);

        chinaCheckReportLDaoConfig = daoConfigMap.get(ChinaCheckReportLDao.class).clone();
        chinaCheckReportLDaoConfig.initIdentityScope(type);

        dasLDaoConfig = daoConfigMap.get(DasLDao.class).clone();
        dasLDaoConfig.initIdentityScope(type);

        defaltLDaoConfig = daoConfigMap.get(DefaltLDao.class).clone();
        defaltLDaoConfig.initIdentityScope(type);

        diagnoicpidLDaoConfig = daoConfigMap.get(DiagnoicpidLDao.class).clone();
        diagnoicpidLDaoConfig.initIdentityScope(type);

        diagnoicReportLDaoConfig = daoConfigMap.get(DiagnoicReportLDao.class).clone();
        diagnoicReportLDaoConfig.initIdentityScope(type);

        diaRecordLDaoConfig = daoConfigMap.get(DiaRecordLDao.class).clone();
        diaRecordLDaoConfig.initIdentityScope(type);

        fileLDaoConfig = daoConfigMap.get(FileLDao.class).clone();
        fileLDaoConfig.initIdentityScope(type);

        freemCodeLDaoConfig = daoConfigMap.get(FreemCodeLDao.class).clone();
        freemCodeLDaoConfig.initIdentityScope(type);

        helpMessageLDaoConfig = daoConfigMap.get(HelpMessageLDao.class).clone();
        helpMessageLDaoConfig.initIdentityScope(type);

        horsePerformanceLDaoConfig = daoConfigMap.get(HorsePerformanceLDao.class).clone();
        horsePerformanceLDaoConfig.initIdentityScope(type);

        logsLDaoConfig = daoConfigMap.get(LogsLDao.class).clone();
        logsLDaoConfig.initIdentityScope(type);

        oBDLDaoConfig = daoConfigMap.get(OBDLDao.class).clone();
        oBDLDaoConfig.initIdentityScope(type);

        pageLDaoConfig = daoConfigMap.get(PageLDao.class).clone();
        pageLDaoConfig.initIdentityScope(type);

        performanceLDaoConfig = daoConfigMap.get(PerformanceLDao.class).clone();
        performanceLDaoConfig.initIdentityScope(type);

        pidLDaoConfig = daoConfigMap.get(PidLDao.class).clone();
        pidLDaoConfig.initIdentityScope(type);

        saveLDaoConfig = daoConfigMap.get(SaveLDao.class).clone();
        saveLDaoConfig.initIdentityScope(type);

        screenShortLDaoConfig = daoConfigMap.get(ScreenShortLDao.class).clone();
        screenShortLDaoConfig.initIdentityScope(type);

        transmissLDaoConfig = daoConfigMap.get(TransmissLDao.class).clone();
        transmissLDaoConfig.initIdentityScope(type);

        tripLDaoConfig = daoConfigMap.get(TripLDao.class).clone();
        tripLDaoConfig.initIdentityScope(type);

        vehicleLDaoConfig = daoConfigMap.get(VehicleLDao.class).clone();
        vehicleLDaoConfig.initIdentityScope(type);

        // All configs are prepared before any DAO is built, because a DAO takes its identity scope
        // from the config when it is constructed.
        accelerPerformanceLDao = new AccelerPerformanceLDao(accelerPerformanceLDaoConfig, this);
        chinaCheckReportLDao = new ChinaCheckReportLDao(chinaCheckReportLDaoConfig, this);
        dasLDao = new DasLDao(dasLDaoConfig, this);
        defaltLDao = new DefaltLDao(defaltLDaoConfig, this);
        diagnoicpidLDao = new DiagnoicpidLDao(diagnoicpidLDaoConfig, this);
        diagnoicReportLDao = new DiagnoicReportLDao(diagnoicReportLDaoConfig, this);
        diaRecordLDao = new DiaRecordLDao(diaRecordLDaoConfig, this);
        fileLDao = new FileLDao(fileLDaoConfig, this);
        freemCodeLDao = new FreemCodeLDao(freemCodeLDaoConfig, this);
        helpMessageLDao = new HelpMessageLDao(helpMessageLDaoConfig, this);
        horsePerformanceLDao = new HorsePerformanceLDao(horsePerformanceLDaoConfig, this);
        logsLDao = new LogsLDao(logsLDaoConfig, this);
        oBDLDao = new OBDLDao(oBDLDaoConfig, this);
        pageLDao = new PageLDao(pageLDaoConfig, this);
        performanceLDao = new PerformanceLDao(performanceLDaoConfig, this);
        pidLDao = new PidLDao(pidLDaoConfig, this);
        saveLDao = new SaveLDao(saveLDaoConfig, this);
        screenShortLDao = new ScreenShortLDao(screenShortLDaoConfig, this);
        transmissLDao = new TransmissLDao(transmissLDaoConfig, this);
        tripLDao = new TripLDao(tripLDaoConfig, this);
        vehicleLDao = new VehicleLDao(vehicleLDaoConfig, this);

        // Maps each entity class to its DAO in the base session, which lets calls such as
        // insert(entity) or loadAll(Class) on the session reach the right DAO; an unregistered
        // entity class is rejected there.
        registerDao(AccelerPerformanceL.class, accelerPerformanceLDao);
        registerDao(ChinaCheckReportL.class, chinaCheckReportLDao);
        registerDao(DasL.class, dasLDao);
        registerDao(DefaltL.class, defaltLDao);
        registerDao(DiagnoicpidL.class, diagnoicpidLDao);
        registerDao(DiagnoicReportL.class, diagnoicReportLDao);
        registerDao(DiaRecordL.class, diaRecordLDao);
        registerDao(FileL.class, fileLDao);
        registerDao(FreemCodeL.class, freemCodeLDao);
        registerDao(HelpMessageL.class, helpMessageLDao);
        registerDao(HorsePerformanceL.class, horsePerformanceLDao);
        registerDao(LogsL.class, logsLDao);
        registerDao(OBDL.class, oBDLDao);
        registerDao(PageL.class, pageLDao);
        registerDao(PerformanceL.class, performanceLDao);
        registerDao(PidL.class, pidLDao);
        registerDao(SaveL.class, saveLDao);
        registerDao(ScreenShortL.class, screenShortLDao);
        registerDao(TransmissL.class, transmissLDao);
        registerDao(TripL.class, tripLDao);
        registerDao(VehicleL.class, vehicleLDao);
    }

    /**
     * Empties every identity cache so that objects already handed out are no longer returned by
     * later loads; rows in the database are not touched.
     */
    public void clear() {
        accelerPerformanceLDaoConfig.clearIdentityScope();
        chinaCheckReportLDaoConfig.clearIdentityScope();
        dasLDaoConfig.clearIdentityScope();
        defaltLDaoConfig.clearIdentityScope();
        diagnoicpidLDaoConfig.clearIdentityScope();
        diagnoicReportLDaoConfig.clearIdentityScope();
        diaRecordLDaoConfig.clearIdentityScope();
        fileLDaoConfig.clearIdentityScope();
        freemCodeLDaoConfig.clearIdentityScope();
        helpMessageLDaoConfig.clearIdentityScope();
        horsePerformanceLDaoConfig.clearIdentityScope();
        logsLDaoConfig.clearIdentityScope();
        oBDLDaoConfig.clearIdentityScope();
        pageLDaoConfig.clearIdentityScope();
        performanceLDaoConfig.clearIdentityScope();
        pidLDaoConfig.clearIdentityScope();
        saveLDaoConfig.clearIdentityScope();
        screenShortLDaoConfig.clearIdentityScope();
        transmissLDaoConfig.clearIdentityScope();
        tripLDaoConfig.clearIdentityScope();
        vehicleLDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so calling it twice yields the same
     * instance.
     */
    public AccelerPerformanceLDao getAccelerPerformanceLDao() {
        return accelerPerformanceLDao;
    }

    /**
     * ChinaCheckReportTool stores this DAO in a static field, reached through MainApplication's
     * session.
     */
    public ChinaCheckReportLDao getChinaCheckReportLDao() {
        return chinaCheckReportLDao;
    }

    public DasLDao getDasLDao() {
        return dasLDao;
    }

    public DefaltLDao getDefaltLDao() {
        return defaltLDao;
    }

    public DiagnoicpidLDao getDiagnoicpidLDao() {
        return diagnoicpidLDao;
    }

    public DiagnoicReportLDao getDiagnoicReportLDao() {
        return diagnoicReportLDao;
    }

    public DiaRecordLDao getDiaRecordLDao() {
        return diaRecordLDao;
    }

    public FileLDao getFileLDao() {
        return fileLDao;
    }

    public FreemCodeLDao getFreemCodeLDao() {
        return freemCodeLDao;
    }

    public HelpMessageLDao getHelpMessageLDao() {
        return helpMessageLDao;
    }

    public HorsePerformanceLDao getHorsePerformanceLDao() {
        return horsePerformanceLDao;
    }

    public LogsLDao getLogsLDao() {
        return logsLDao;
    }

    public OBDLDao getOBDLDao() {
        return oBDLDao;
    }

    public PageLDao getPageLDao() {
        return pageLDao;
    }

    public PerformanceLDao getPerformanceLDao() {
        return performanceLDao;
    }

    public PidLDao getPidLDao() {
        return pidLDao;
    }

    public SaveLDao getSaveLDao() {
        return saveLDao;
    }

    public ScreenShortLDao getScreenShortLDao() {
        return screenShortLDao;
    }

    public TransmissLDao getTransmissLDao() {
        return transmissLDao;
    }

    public TripLDao getTripLDao() {
        return tripLDao;
    }

    /**
     * Last of the getters; a new entity needs its config, DAO field, construction, registration
     * and clear call added beside the others here, plus matching entries in DaoMaster.
     */
    public VehicleLDao getVehicleLDao() {
        return vehicleLDao;
    }

}
