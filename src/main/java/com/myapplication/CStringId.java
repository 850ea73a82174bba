/*
 * Gives a fixed integer to each name in one flat list of public static int fields. There are no
 * methods and no instance state, so other code reads a value as CStringId.IDS_NAME and then passes
 * or compares the number. The values fall in two separate blocks. The first holds small decimal
 * numbers from 1 to 28. The second is hexadecimal, starts at 0x10001, and each field is one higher
 * than the field above it. The fields are static but not final, so they are ordinary class
 * variables read at run time rather than compile-time constants, and this shapes how callers may
 * branch on them.
 */
package com.myapplication;

/**
 * Only static fields are declared, so an instance made through the implicit public constructor
 * carries no data of its own. Every reader goes through the class and sees the single shared copy
 * of each value.
 */
public class CStringId
{	
	/**
	 * Without the final modifier these fields are not constant expressions, so javac rejects them
	 * as case labels in a switch. Code that branches on one of these IDs has to compare with == in
	 * if chains or look the number up in a map. Any assignment to a field changes the value seen
	 * by every reader in the process.
	 */
	public static int IDS_SELECT_SYSTEM  	      =  1;
	public static int IDS_SELECT_MENU        	  =  2;
	public static int IDS_SYSTEM_SCAN             =  3;
	public static int IDS_MANUAL_SELECT           =  4;
	public static int IDS_SELECT_FUNCTION         =  5; 
	public static int IDS_VERSION_INFORMATION     =  6;
	public static int IDS_READ_FAULT_CODES        =  7;
	public static int IDS_ERASE_FAULT_CODES       =  8; 	
	public static int IDS_READ_DATASTREAM         =  9; 
	public static int IDS_INFORMATION             =  10;
	/**
	 * IDS_COMMUNICATION_ERROR is 11, while the similarly named IDS_COMMUNITCATION_ERROR is 0x1004A
	 * and IDS_ERROR_IN_COMMUNICATI is 0x1009C. A check written against one of these numbers will
	 * not match the other two, so the exact spelling used by caller and receiver must agree.
	 */
	public static int IDS_COMMUNICATION_ERROR     =  11;
	public static int IDS_NO_SUPPORT_SYSTEM       =  12;
	/**
	 * IDS_COMMUNICATION_PLEASE_WAITING (13) is a different number from IDS_PLEASE_WAIT (0x101C1)
	 * and IDS_Processing_Wait (0x101C3) further down. Java names are case-sensitive, so the
	 * mixed-case spelling must be written exactly as declared.
	 */
	public static int IDS_COMMUNICATION_PLEASE_WAITING = 13;
	public static int IDS_NO_SUPPORT_DATA         =  14;
	public static int IDS_NO_FAULT_CODES          =  15;
	public static int IDS_ERASE_FAULT_CODES_HAD_SUCCESS = 16;
	public static int IDS_ERASE_FAULT_CODES_HAD_FAILED = 17;
	/**
	 * After 18 the decimal block jumps to 21, so 19 and 20 carry no name here. An array indexed
	 * directly by these numbers needs 29 slots, because the highest value is 28, and it leaves
	 * slots 0, 19 and 20 unfilled.
	 */
	public static int IDS_SELECT_SERIES           =  18;	
	/**
	 * IDS_ALL_DATASTREAM_OF_PAGE is 21 and IDS_PAGE_DATASTREAM is 0x10012; the two names share
	 * words but not a number.
	 */
	public static int IDS_ALL_DATASTREAM_OF_PAGE  =  21;
	/**
	 * IDS_THE_FAULT_CODE_IS_NOT_FOUND (22) and IDS_THE_FAULT_CODE_IS_NO (0x1024E) are separate
	 * values despite near-identical names. Likewise IDS_ERASE_FAULT_CODES (8) differs from
	 * IDS_ERASE_CODES and IDS_ERASE_DTC in the hexadecimal block.
	 */
	public static int IDS_THE_FAULT_CODE_IS_NOT_FOUND = 22;
	public static int IDS_BASIC_FUNCTIONS   = 23;
	public static int IDS_SPECIAL_FUNCTIONS         = 24;
	public static int IDS_ERASE_ALL_SYSTEMS_FAULT_CODES  = 25;
	public static int IDS_ERASE_FAULT_CODES_ARE  = 26;
	public static int IDS_DEVICE_INFORMATION  = 27;
	/**
	 * The decimal block ends at 28 and the hexadecimal block begins at 0x10001, which is 65537.
	 * New decimal entries numbered from 29 upward therefore stay far below the second block and
	 * cannot collide with it.
	 */
	public static int IDS_ABOUT  = 28;
	
	/**
	 * The hexadecimal block climbs by exactly one per declaration, from 0x10001 here to 0x102AB on
	 * the last field: 0x102AB − 0x10001 + 1 = 0x2AB, which is 683 fields. Each value is therefore
	 * tied to its position in the list. A field inserted in the middle without renumbering
	 * everything below it would share its number with the field that follows.
	 */
	public static int IDS_AAT				= 0x10001;
	public static int IDS_AIR_STAT				= 0x10002;
	public static int IDS_ALCH_PCT				= 0x10003;
	public static int IDS_APP_D				= 0x10004;
	public static int IDS_APP_E				= 0x10005;
	public static int IDS_APP_F				= 0x10006;
	public static int IDS_APP_R				= 0x10007;
	public static int IDS_ABSOLUTE_EVAP_SYSTEM				= 0x10008;
	public static int IDS_ABSOLUTE_LOAD_VALUE				= 0x10009;
	/**
	 * The three absolute throttle fields run 0x1000A, 0x1000B, 0x1000C, with the unsuffixed name
	 * first and then 01 and 02. Here the suffix order matches the values, but this is not true
	 * across the whole list, as the catalyst temperature and fuel trim groups show.
	 */
	public static int IDS_ABSOLUTE_THROTTLE_PO				= 0x1000A;
	public static int IDS_ABSOLUTE_THROTTLE_PO01				= 0x1000B;
	public static int IDS_ABSOLUTE_THROTTLE_PO02				= 0x1000C;
	public static int IDS_ACCELERATOR_PEDAL_PO				= 0x1000D;
	public static int IDS_ACCELERATOR_PEDAL_PO01				= 0x1000E;
	public static int IDS_ACCELERATOR_PEDAL_PO02				= 0x1000F;
	public static int IDS_AIR_FLOW_RATE_FROM_M				= 0x10010;
	public static int IDS_ALCOHOL_FUEL_PERCENT				= 0x10011;
	public static int IDS_PAGE_DATASTREAM				= 0x10012;
	public static int IDS_AMBIENT_AIR_TEMPERAT				= 0x10013;
	public static int IDS_ARE_YOU_SURE_TO_EXIT				= 0x10014;
	public static int IDS_AUXILIARY_INPUT_STAT				= 0x10015;
	public static int IDS_BARO				= 0x10016;
	public static int IDS_BAT_PWR				= 0x10017;
	public static int IDS_BENZ				= 0x10018;
	public static int IDS_BMW				= 0x10019;
	/**
	 * The sixteen bank and sensor fields, from 0x1001A to 0x10029, are in bank-major order. For
	 * bank b and sensor s, each from 1 to 4, the value is 0x1001A + (b − 1) × 4 + (s − 1). Bank 3,
	 * sensor 2 gives 0x1001A + 8 + 1 = 0x10023, which is IDS_BANK3_SENSOR2.
	 */
	public static int IDS_BANK1_SENSOR1				= 0x1001A;
	public static int IDS_BANK1_SENSOR2				= 0x1001B;
	public static int IDS_BANK1_SENSOR3				= 0x1001C;
	public static int IDS_BANK1_SENSOR4				= 0x1001D;
	public static int IDS_BANK2_SENSOR1				= 0x1001E;
	public static int IDS_BANK2_SENSOR2				= 0x1001F;
	public static int IDS_BANK2_SENSOR3				= 0x10020;
	public static int IDS_BANK2_SENSOR4				= 0x10021;
	public static int IDS_BANK3_SENSOR1				= 0x10022;
	public static int IDS_BANK3_SENSOR2				= 0x10023;
	public static int IDS_BANK3_SENSOR3				= 0x10024;
	public static int IDS_BANK3_SENSOR4				= 0x10025;
	public static int IDS_BANK4_SENSOR1				= 0x10026;
	public static int IDS_BANK4_SENSOR2				= 0x10027;
	public static int IDS_BANK4_SENSOR3				= 0x10028;
	public static int IDS_BANK4_SENSOR4				= 0x10029;
	public static int IDS_BAROMETRIC_PRESSURE				= 0x1002A;
	public static int IDS_BEEP				= 0x1002B;
	public static int IDS_BOOST_PRESSURE_B1				= 0x1002C;
	public static int IDS_BOOST_PRESSURE_B2				= 0x1002D;
	public static int IDS_BOOST_PRESSURE_SYSTE				= 0x1002E;
	public static int IDS_CAN				= 0x1002F;
	public static int IDS_CATEMP11				= 0x10030;
	public static int IDS_CATEMP12				= 0x10031;
	public static int IDS_CATEMP21				= 0x10032;
	public static int IDS_CATEMP22				= 0x10033;
	public static int IDS_CHRYSLER				= 0x10034;
	public static int IDS_CITROEN				= 0x10035;
	public static int IDS_CLR_DIST				= 0x10036;
	public static int IDS_CLR_TIME				= 0x10037;
	public static int IDS_CALCULATED_LOAD_VALU				= 0x10038;
	public static int IDS_CALIBRATION_IDENTIFI				= 0x10039;
	public static int IDS_CALIBRATION_VERIFICA				= 0x1003A;
	public static int IDS_CATALYST_MONITOR_B1				= 0x1003B;
	public static int IDS_CATALYST_MONITOR_B2				= 0x1003C;
	public static int IDS_CATALYST_MONITOR_B3				= 0x1003D;
	public static int IDS_CATALYST_MONITOR_B4				= 0x1003E;
	/**
	 * The catalyst temperature group is declared in the order plain, 02, 01, 03. As a result
	 * IDS_CATALYST_TEMPERATURE02 is 0x10040 while IDS_CATALYST_TEMPERATURE01 is 0x10041. Adding a
	 * suffix number to the base value would land on the wrong name, so code should refer to each
	 * of these fields directly.
	 */
	public static int IDS_CATALYST_TEMPERATURE				= 0x1003F;
	public static int IDS_CATALYST_TEMPERATURE02				= 0x10040;
	public static int IDS_CATALYST_TEMPERATURE01				= 0x10041;
	public static int IDS_CATALYST_TEMPERATURE03				= 0x10042;
	public static int IDS_CATALYST_MONITOR				= 0x10043;
	/**
	 * The suffixed IDS_CLEAR_RESET_EMISSION01 (0x10044) comes before the plain
	 * IDS_CLEAR_RESET_EMISSION (0x10045), so here the plain name is the higher value.
	 */
	public static int IDS_CLEAR_RESET_EMISSION01				= 0x10044;
	public static int IDS_CLEAR_RESET_EMISSION				= 0x10045;
	public static int IDS_COMMANDED_EGR				= 0x10046;
	public static int IDS_COMMANDED_EVAPORATIV				= 0x10047;
	public static int IDS_COMMANDED_SECONDARY				= 0x10048;
	public static int IDS_COMMANDED_THROTTLE_A				= 0x10049;
	public static int IDS_COMMUNITCATION_ERROR				= 0x1004A;
	public static int IDS_COMPONENT_ID				= 0x1004B;
	public static int IDS_COMP__COMPONENT_MONI				= 0x1004C;
	public static int IDS_COMPRESSION				= 0x1004D;
	public static int IDS_CONTROL_MODULE_VOLTA				= 0x1004E;
	public static int IDS_CURRENT				= 0x1004F;
	public static int IDS_CURRENT_DTCS___03_				= 0x10050;
	public static int IDS_DAEWOO				= 0x10051;
	public static int IDS_DAIHATSU				= 0x10052;
	/**
	 * IDS_DTC (0x10053) and IDS_DTC_LOOKUP (0x10054) are unrelated to IDS_DTC_1 (0x1029A),
	 * IDS_DTC_LOOKUP01 (0x1027A) and IDS_DTC_REVIEW (0x10274) declared much later. Sharing a
	 * prefix does not mean adjacent numbers.
	 */
	public static int IDS_DTC				= 0x10053;
	public static int IDS_DTC_LOOKUP				= 0x10054;
	public static int IDS_DTC_THAT_CAUSED_REQU				= 0x10055;
	public static int IDS_DTCFRZF				= 0x10056;
	public static int IDS_DTC_CNT				= 0x10057;
	public static int IDS_DTCS_IN_THIS_ECU				= 0x10058;
	/**
	 * IDS_DATA_STREAM (0x10059) and IDS_DATASTREAM (0x1005A) differ only by an underscore and by
	 * one in value. Swapping them gives a neighbouring but different ID with no compile error.
	 */
	public static int IDS_DATA_STREAM				= 0x10059;
	public static int IDS_DATASTREAM				= 0x1005A;
	public static int IDS_DELETE_DTC_DATA				= 0x1005B;
	public static int IDS_DIAGNOSTIC_MENU				= 0x1005C;
	public static int IDS_DISTANCE_TRAVELED_WH				= 0x1005D;
	public static int IDS_DISTANCE_TRAVELED_SI				= 0x1005E;
	public static int IDS_ECT				= 0x1005F;
	public static int IDS_EGR_ERROR				= 0x10060;
	public static int IDS_EGR_MONITOR_BANK_1				= 0x10061;
	public static int IDS_EGR_MONITOR_BANK_2				= 0x10062;
	public static int IDS_EGR_MONITOR_BANK_3				= 0x10063;
	public static int IDS_EGR_MONITOR_BANK_4				= 0x10064;
	public static int IDS_EGR_SYSTEM_MONITOR				= 0x10065;
	public static int IDS_EGR_SYSTEM_MONITOR01				= 0x10066;
	public static int IDS_EGR_ERR				= 0x10067;
	public static int IDS_EGR_PCT				= 0x10068;
	public static int IDS_EMIS_SUP				= 0x10069;
	public static int IDS_EOT				= 0x1006A;
	/**
	 * The four evap monitor fields are consecutive, 0x1006B to 0x1006E, in the same order as the
	 * numbers embedded in their names. The digits in a name are never the value itself.
	 */
	public static int IDS_EVAP_MONITOR_0_020__				= 0x1006B;
	public static int IDS_EVAP_MONITOR_0_040__				= 0x1006C;
	public static int IDS_EVAP_MONITOR_0_090__				= 0x1006D;
	public static int IDS_EVAP_MONITOR_0_150__				= 0x1006E;
	public static int IDS_EVAP_PCT				= 0x1006F;
	public static int IDS_EMISSION_REQUIREMENT				= 0x10070;
	public static int IDS_EMISSION_RELATED_DIA				= 0x10071;
	public static int IDS_ENGINE_COOLANT_TEMPE				= 0x10072;
	public static int IDS_ENGINE_FUEL_RATE				= 0x10073;
	public static int IDS_ENGINE_OIL_TEMPERATU				= 0x10074;
	public static int IDS_ENGINE_RPM				= 0x10075;
	public static int IDS_ENGINE_RUN_TIME_SINC				= 0x10076;
	public static int IDS_ENGINE_RUN_TIME_WHIL				= 0x10077;
	public static int IDS_CURRENT_LANGUAGE				= 0x10078;
	public static int IDS_ENTERING_SYSTEM				= 0x10079;
	/**
	 * The EQUIVALENCE_RATIO__L group fills 0x1007A to 0x10099, thirty-two values. Its suffixes
	 * appear in the order plain, 08, 10, 18, 01, 09, 11, 19 and so on, so no suffix-to-value
	 * formula exists. Suffix 01 sits at 0x1007E, four above the plain name, not one.
	 */
	public static int IDS_EQUIVALENCE_RATIO__L				= 0x1007A;
	public static int IDS_EQUIVALENCE_RATIO__L08				= 0x1007B;
	public static int IDS_EQUIVALENCE_RATIO__L10				= 0x1007C;
	public static int IDS_EQUIVALENCE_RATIO__L18				= 0x1007D;
	public static int IDS_EQUIVALENCE_RATIO__L01				= 0x1007E;
	public static int IDS_EQUIVALENCE_RATIO__L09				= 0x1007F;
	public static int IDS_EQUIVALENCE_RATIO__L11				= 0x10080;
	public static int IDS_EQUIVALENCE_RATIO__L19				= 0x10081;
	public static int IDS_EQUIVALENCE_RATIO__L02				= 0x10082;
	public static int IDS_EQUIVALENCE_RATIO__L0A				= 0x10083;
	public static int IDS_EQUIVALENCE_RATIO__L03				= 0x10084;
	public static int IDS_EQUIVALENCE_RATIO__L0B				= 0x10085;
	public static int IDS_EQUIVALENCE_RATIO__L04				= 0x10086;
	public static int IDS_EQUIVALENCE_RATIO__L0C				= 0x10087;
	public static int IDS_EQUIVALENCE_RATIO__L12				= 0x10088;
	public static int IDS_EQUIVALENCE_RATIO__L1A				= 0x10089;
	public static int IDS_EQUIVALENCE_RATIO__L05				= 0x1008A;
	public static int IDS_EQUIVALENCE_RATIO__L0D				= 0x1008B;
	public static int IDS_EQUIVALENCE_RATIO__L13				= 0x1008C;
	public static int IDS_EQUIVALENCE_RATIO__L1B				= 0x1008D;
	public static int IDS_EQUIVALENCE_RATIO__L06				= 0x1008E;
	public static int IDS_EQUIVALENCE_RATIO__L0E				= 0x1008F;
	public static int IDS_EQUIVALENCE_RATIO__L07				= 0x10090;
	public static int IDS_EQUIVALENCE_RATIO__L0F				= 0x10091;
	public static int IDS_EQUIVALENCE_RATIO__L14				= 0x10092;
	public static int IDS_EQUIVALENCE_RATIO__L1C				= 0x10093;
	public static int IDS_EQUIVALENCE_RATIO__L15				= 0x10094;
	public static int IDS_EQUIVALENCE_RATIO__L1D				= 0x10095;
	public static int IDS_EQUIVALENCE_RATIO__L16				= 0x10096;
	public static int IDS_EQUIVALENCE_RATIO__L1E				= 0x10097;
	public static int IDS_EQUIVALENCE_RATIO__L17				= 0x10098;
	public static int IDS_EQUIVALENCE_RATIO__L1F				= 0x10099;
	/**
	 * IDS_ERASE_CODES (0x1009A) and IDS_ERASE_DTC (0x1009B) are adjacent in value, yet neither
	 * equals the decimal IDS_ERASE_FAULT_CODES (8) or the outcome values 16 and 17 at the top.
	 */
	public static int IDS_ERASE_CODES				= 0x1009A;
	public static int IDS_ERASE_DTC				= 0x1009B;
	public static int IDS_ERROR_IN_COMMUNICATI				= 0x1009C;
	public static int IDS_Honda_Comm_Error				= 0x1009D;
	public static int IDS_EVAP_SYSTEM_TEST				= 0x1009E;
	public static int IDS_EVAP_SYSTEM_VAPOR_PR				= 0x1009F;
	public static int IDS_EVAP_SYSTEM_VAPOR_PR01				= 0x100A0;
	public static int IDS_EVAPORATIVE_SYSTEM_L02				= 0x100A1;
	public static int IDS_EVAPORATIVE_SYSTEM_L				= 0x100A2;
	public static int IDS_EVAPORATIVE_SYSTEM_L01				= 0x100A3;
	public static int IDS_EVAP__SYSTEM_MONITOR				= 0x100A4;
	public static int IDS_EXHAUST_GAS_SENSOR_M				= 0x100A5;
	public static int IDS_FIAT				= 0x100A6;
	public static int IDS_FLI				= 0x100A7;
	public static int IDS_FORD				= 0x100A8;
	/**
	 * IDS_FRP to IDS_FRP03 run 0x100A9 to 0x100AC in suffix order, so here the plain name plus n
	 * gives suffix 0n for n from 1 to 3.
	 */
	public static int IDS_FRP				= 0x100A9;
	public static int IDS_FRP01				= 0x100AA;
	public static int IDS_FRP02				= 0x100AB;
	public static int IDS_FRP03				= 0x100AC;
	public static int IDS_FUEL_RATE_G				= 0x100AD;
	public static int IDS_FUELSYS1				= 0x100AE;
	public static int IDS_FUELSYS2				= 0x100AF;
	public static int IDS_FUEL_TIMIN				= 0x100B0;
	public static int IDS_FUEL_TYP				= 0x100B1;
	public static int IDS_FAIL_TO_READ_IM_DATA				= 0x100B2;
	/**
	 * IDS_FREEEZE_FRAME (0x100B3) and IDS_FREEZE_FRAME (0x100B4) both exist and differ by one. The
	 * spelling used in calling code decides which number is sent, so both names have to be kept as
	 * declared.
	 */
	public static int IDS_FREEEZE_FRAME				= 0x100B3;
	public static int IDS_FREEZE_FRAME				= 0x100B4;
	public static int IDS_FUEL_INJECTION_TIMIN				= 0x100B5;
	public static int IDS_FUEL_LEVEL_INPUT				= 0x100B6;
	public static int IDS_FUEL_RAIL_PRESSURE				= 0x100B7;
	/**
	 * In the fuel rail pressure group the __01 variant (0x100B8) comes before the plain __ form
	 * (0x100B9), and the _R form follows at 0x100BA.
	 */
	public static int IDS_FUEL_RAIL_PRESSURE__01				= 0x100B8;
	public static int IDS_FUEL_RAIL_PRESSURE__				= 0x100B9;
	public static int IDS_FUEL_RAIL_PRESSURE_R				= 0x100BA;
	public static int IDS_FUEL_SYSTEM_BANK_1				= 0x100BB;
	public static int IDS_FUEL_SYSTEM_BANK_2				= 0x100BC;
	public static int IDS_FUEL_SYSTEM_BANK_3				= 0x100BD;
	public static int IDS_FUEL_SYSTEM_BANK_4				= 0x100BE;
	public static int IDS_FUEL_SYSTEM_1_STATUS				= 0x100BF;
	public static int IDS_FUEL_SYSTEM_2_STATUS				= 0x100C0;
	public static int IDS_FUEL_SYSTEM_MONITOR				= 0x100C1;
	public static int IDS_FUEL_AIR_COMMANDED_E				= 0x100C2;
	public static int IDS_GM				= 0x100C3;
	public static int IDS_GENERIC				= 0x100C4;
	public static int IDS_GET_SUPPORTED_DATA_S				= 0x100C5;
	public static int IDS_HONDA				= 0x100C6;
	public static int IDS_HYUNDAI				= 0x100C7;
	public static int IDS_HEATED_CATALYST_B1				= 0x100C8;
	public static int IDS_HEATED_CATALYST_B2				= 0x100C9;
	public static int IDS_HEATED_CATALYST_B3				= 0x100CA;
	public static int IDS_HEATED_CATALYST_B4				= 0x100CB;
	public static int IDS_HEATED_CATALYST_MONI				= 0x100CC;
	public static int IDS_HIGH_SENSOR_VOLTAGE				= 0x100CD;
	public static int IDS_HINTS				= 0x100CE;
	public static int IDS_HYBRID_BATTERY_PACK				= 0x100CF;
	/**
	 * IDS_I_M_READINESS (0x100D0) and IDS_I_M_READINESS01 (0x100D1) are distinct values; the
	 * suffix separates two entries rather than naming a sub-field.
	 */
	public static int IDS_I_M_READINESS				= 0x100D0;
	public static int IDS_I_M_READINESS01				= 0x100D1;
	public static int IDS_IAT				= 0x100D2;
	public static int IDS_INC				= 0x100D3;
	public static int IDS_ISO				= 0x100D4;
	public static int IDS_ISO14230_4_KWP				= 0x100D5;
	public static int IDS_ISO14230_4_KWP_5BPS_				= 0x100D6;
	public static int IDS_ISO15765_4_CAN_11BIT				= 0x100D7;
	public static int IDS_ISO15765_4_CAN_29BIT				= 0x100D8;
	public static int IDS_ISO9141				= 0x100D9;
	public static int IDS_ISUZU				= 0x100DA;
	public static int IDS_IGNITION_TIMING_ADVA				= 0x100DB;
	public static int IDS_IMPERIAL				= 0x100DC;
	public static int IDS_INTAKE_AIR_TEMPERATU				= 0x100DD;
	public static int IDS_INTAKE_MANIFOLD_ABSO				= 0x100DE;
	public static int IDS_J1850_PWM				= 0x100DF;
	public static int IDS_J1850_VPW				= 0x100E0;
	public static int IDS_JAGUAR				= 0x100E1;
	public static int IDS_KIA				= 0x100E2;
	public static int IDS_KWP				= 0x100E3;
	public static int IDS_LAMBDA				= 0x100E4;
	/**
	 * The LAMBDA group spans 0x100E4 to 0x10104, thirty-three values. Two-digit names are followed
	 * by varying numbers of four-digit variants, so the gaps between two-digit names are uneven.
	 * IDS_LAMBDA11 is 0x100E5 and IDS_LAMBDA12 is 0x100E9, four apart because 1101 to 1103 lie
	 * between. IDS_LAMBDA13 is 0x100ED and IDS_LAMBDA14 is 0x100EF, only two apart.
	 */
	public static int IDS_LAMBDA11				= 0x100E5;
	public static int IDS_LAMBDA1101				= 0x100E6;
	public static int IDS_LAMBDA1102				= 0x100E7;
	public static int IDS_LAMBDA1103				= 0x100E8;
	public static int IDS_LAMBDA12				= 0x100E9;
	public static int IDS_LAMBDA1201				= 0x100EA;
	public static int IDS_LAMBDA1202				= 0x100EB;
	public static int IDS_LAMBDA1203				= 0x100EC;
	public static int IDS_LAMBDA13				= 0x100ED;
	public static int IDS_LAMBDA1301				= 0x100EE;
	public static int IDS_LAMBDA14				= 0x100EF;
	public static int IDS_LAMBDA1401				= 0x100F0;
	public static int IDS_LAMBDA21				= 0x100F1;
	public static int IDS_LAMBDA2101				= 0x100F2;
	public static int IDS_LAMBDA2102				= 0x100F3;
	public static int IDS_LAMBDA2103				= 0x100F4;
	public static int IDS_LAMBDA22				= 0x100F5;
	public static int IDS_LAMBDA2201				= 0x100F6;
	public static int IDS_LAMBDA2202				= 0x100F7;
	public static int IDS_LAMBDA2203				= 0x100F8;
	public static int IDS_LAMBDA23				= 0x100F9;
	public static int IDS_LAMBDA2301				= 0x100FA;
	public static int IDS_LAMBDA24				= 0x100FB;
	public static int IDS_LAMBDA2401				= 0x100FC;
	public static int IDS_LAMBDA31				= 0x100FD;
	public static int IDS_LAMBDA3101				= 0x100FE;
	public static int IDS_LAMBDA32				= 0x100FF;
	public static int IDS_LAMBDA3201				= 0x10100;
	public static int IDS_LAMBDA41				= 0x10101;
	public static int IDS_LAMBDA4101				= 0x10102;
	public static int IDS_LAMBDA42				= 0x10103;
	public static int IDS_LAMBDA4201				= 0x10104;
	public static int IDS_LANDROVER				= 0x10105;
	public static int IDS_LEXUS				= 0x10106;
	public static int IDS_LGSO2FT1				= 0x10107;
	public static int IDS_LGSO2FT2				= 0x10108;
	public static int IDS_LGSO2FT3				= 0x10109;
	public static int IDS_LGSO2FT4				= 0x1010A;
	public static int IDS_LOAD_ABS				= 0x1010B;
	public static int IDS_LOAD_PCT				= 0x1010C;
	public static int IDS_LONGFT1				= 0x1010D;
	public static int IDS_LONGFT2				= 0x1010E;
	public static int IDS_LONGFT3				= 0x1010F;
	public static int IDS_LONGFT4				= 0x10110;
	public static int IDS_LANGUAGE				= 0x10111;
	public static int IDS_LEAN_TO_RICH_SENSOR				= 0x10112;
	public static int IDS_LEAN_TO_RICH_SENSOR_				= 0x10113;
	public static int IDS_LIMIT_TYPE				= 0x10114;
	/**
	 * The long-term fuel trim group repeats the plain, 02, 01, 03 order: the plain name is
	 * 0x10115, 02 is 0x10116 and 01 is 0x10117. The secondary O2 trim group from 0x10119 follows
	 * the same pattern.
	 */
	public static int IDS_LONG_TERM_FUEL_TRIM				= 0x10115;
	public static int IDS_LONG_TERM_FUEL_TRIM02				= 0x10116;
	public static int IDS_LONG_TERM_FUEL_TRIM01				= 0x10117;
	public static int IDS_LONG_TERM_FUEL_TRIM03				= 0x10118;
	public static int IDS_LONG_TERM_SEC__O2_SE				= 0x10119;
	public static int IDS_LONG_TERM_SEC__O2_SE02				= 0x1011A;
	public static int IDS_LONG_TERM_SEC__O2_SE01				= 0x1011B;
	public static int IDS_LONG_TERM_SEC__O2_SE03				= 0x1011C;
	public static int IDS_LOW_SENSOR_VOLTAGE				= 0x1011D;
	public static int IDS_MAF				= 0x1011E;
	public static int IDS_MAP				= 0x1011F;
	public static int IDS_MAZDA				= 0x10120;
	public static int IDS_MIL_STATUS				= 0x10121;
	public static int IDS_MIL_DIST				= 0x10122;
	public static int IDS_MIL_TIME				= 0x10123;
	public static int IDS_MITSUBISHI				= 0x10124;
	public static int IDS_MAIN_FUNCTION				= 0x10125;
	public static int IDS_MAXIMUM_LIMIT				= 0x10126;
	public static int IDS_MAXIMUM_SENSOR_VOLTA				= 0x10127;
	/**
	 * IDS_METRIC (0x10128) and IDS_IMPERIAL (0x100DC) are far apart. Code that toggles between the
	 * two must name both fields rather than step from one to the other.
	 */
	public static int IDS_METRIC				= 0x10128;
	public static int IDS_MINIMUM_LIMIT				= 0x10129;
	public static int IDS_MINIMUM_SENSOR_VOLTA				= 0x1012A;
	/**
	 * The misfire cylinder fields are ordered as text, not as numbers: 1, then 10 to 16, then 2 to
	 * 9. IDS_MISFIRE_CYLINDER_1 + 1 is 0x1012C, which is cylinder 10, not cylinder 2. A mapping
	 * from cylinder number to field has to handle the two runs separately.
	 */
	public static int IDS_MISFIRE_CYLINDER_1				= 0x1012B;
	public static int IDS_MISFIRE_CYLINDER_10				= 0x1012C;
	public static int IDS_MISFIRE_CYLINDER_11				= 0x1012D;
	public static int IDS_MISFIRE_CYLINDER_12				= 0x1012E;
	public static int IDS_MISFIRE_CYLINDER_13				= 0x1012F;
	public static int IDS_MISFIRE_CYLINDER_14				= 0x10130;
	public static int IDS_MISFIRE_CYLINDER_15				= 0x10131;
	public static int IDS_MISFIRE_CYLINDER_16				= 0x10132;
	/**
	 * For cylinders 2 to 9 the value is 0x10133 + (n − 2), so cylinder 9 gives 0x1013A. For
	 * cylinders 10 to 16 it is 0x1012C + (n − 10), so cylinder 16 gives 0x10132. Only cylinder 1
	 * sits alone at 0x1012B.
	 */
	public static int IDS_MISFIRE_CYLINDER_2				= 0x10133;
	public static int IDS_MISFIRE_CYLINDER_3				= 0x10134;
	public static int IDS_MISFIRE_CYLINDER_4				= 0x10135;
	public static int IDS_MISFIRE_CYLINDER_5				= 0x10136;
	public static int IDS_MISFIRE_CYLINDER_6				= 0x10137;
	public static int IDS_MISFIRE_CYLINDER_7				= 0x10138;
	public static int IDS_MISFIRE_CYLINDER_8				= 0x10139;
	public static int IDS_MISFIRE_CYLINDER_9				= 0x1013A;
	public static int IDS_MISFIRE_MONITOR_DATA				= 0x1013B;
	public static int IDS_MISFIRE_MONITOR				= 0x1013C;
	public static int IDS_MONITOR_STATUS				= 0x1013D;
	public static int IDS_N_A				= 0x1013E;
	public static int IDS_NISSAN				= 0x1013F;
	public static int IDS_NMHC_CATALYST_MONITO				= 0x10140;
	public static int IDS_NOX_ADSORBER_BANK_1				= 0x10141;
	public static int IDS_NOX_ADSORBER_BANK_2				= 0x10142;
	public static int IDS_NOX_CATALYST_BANK_1				= 0x10143;
	public static int IDS_NOX_CATALYST_BANK_2				= 0x10144;
	public static int IDS_NOX_AFTERTREATMENT_M				= 0x10145;
	/**
	 * IDS_NOT_SUPPORTED (0x10146) and IDS_N_A (0x1013E) are separate from the decimal
	 * IDS_NO_SUPPORT_SYSTEM (12) and IDS_NO_SUPPORT_DATA (14). A test for "unsupported" against
	 * one of these misses the others.
	 */
	public static int IDS_NOT_SUPPORTED				= 0x10146;
	public static int IDS_NUMBER_OF_WARM_UPS_S				= 0x10147;
	public static int IDS_O2_SENSOR_TEST				= 0x10148;
	/**
	 * The O2S group runs from 0x10149 to 0x10178, forty-eight values. Each two-digit name is
	 * followed by its four-digit variants: five each after 11, 12, 21 and 22, and two after every
	 * other base. So IDS_O2S12 = IDS_O2S11 + 6 = 0x1014F, but IDS_O2S14 = IDS_O2S13 + 3 = 0x10158.
	 */
	public static int IDS_O2S11				= 0x10149;
	public static int IDS_O2S1101				= 0x1014A;
	public static int IDS_O2S1102				= 0x1014B;
	public static int IDS_O2S1103				= 0x1014C;
	public static int IDS_O2S1104				= 0x1014D;
	public static int IDS_O2S1105				= 0x1014E;
	public static int IDS_O2S12				= 0x1014F;
	public static int IDS_O2S1201				= 0x10150;
	public static int IDS_O2S1202				= 0x10151;
	public static int IDS_O2S1203				= 0x10152;
	public static int IDS_O2S1204				= 0x10153;
	public static int IDS_O2S1205				= 0x10154;
	public static int IDS_O2S13				= 0x10155;
	public static int IDS_O2S1301				= 0x10156;
	public static int IDS_O2S1302				= 0x10157;
	public static int IDS_O2S14				= 0x10158;
	public static int IDS_O2S1401				= 0x10159;
	public static int IDS_O2S1402				= 0x1015A;
	public static int IDS_O2S21				= 0x1015B;
	public static int IDS_O2S2101				= 0x1015C;
	public static int IDS_O2S2102				= 0x1015D;
	public static int IDS_O2S2103				= 0x1015E;
	public static int IDS_O2S2104				= 0x1015F;
	public static int IDS_O2S2105				= 0x10160;
	public static int IDS_O2S22				= 0x10161;
	public static int IDS_O2S2201				= 0x10162;
	public static int IDS_O2S2202				= 0x10163;
	public static int IDS_O2S2203				= 0x10164;
	public static int IDS_O2S2204				= 0x10165;
	public static int IDS_O2S2205				= 0x10166;
	public static int IDS_O2S23				= 0x10167;
	public static int IDS_O2S2301				= 0x10168;
	public static int IDS_O2S2302				= 0x10169;
	public static int IDS_O2S24				= 0x1016A;
	public static int IDS_O2S2401				= 0x1016B;
	public static int IDS_O2S2402				= 0x1016C;
	public static int IDS_O2S31				= 0x1016D;
	public static int IDS_O2S3101				= 0x1016E;
	public static int IDS_O2S3102				= 0x1016F;
	public static int IDS_O2S32				= 0x10170;
	public static int IDS_O2S3201				= 0x10171;
	public static int IDS_O2S3202				= 0x10172;
	public static int IDS_O2S41				= 0x10173;
	public static int IDS_O2S4101				= 0x10174;
	public static int IDS_O2S4102				= 0x10175;
	public static int IDS_O2S42				= 0x10176;
	public static int IDS_O2S4201				= 0x10177;
	public static int IDS_O2S4202				= 0x10178;
	public static int IDS_OBD				= 0x10179;
	public static int IDS_OBD_REQUIREMENTS				= 0x1017A;
	public static int IDS_OBDII_DIAGNOSTIC				= 0x1017B;
	public static int IDS_OBD_SYSTEM				= 0x1017C;
	public static int IDS_OBDSUP				= 0x1017D;
	public static int IDS_OFF				= 0x1017E;
	public static int IDS_OK				= 0x1017F;
	public static int IDS_ON				= 0x10180;
	public static int IDS_OPEL				= 0x10181;
	public static int IDS_ON_BOARD_MONITORING				= 0x10182;
	public static int IDS_ON_BOARD_MONITORING01				= 0x10183;
	/**
	 * The oxygen sensor current, output and voltage groups each hold sixteen values in the same
	 * suffix order: plain, 08, 01, 09, 02, 03, 04, 0A, 05, 0B, 06, 07, 0C, 0D, 0E, 0F. The groups
	 * start 0x10 apart, at 0x10184, 0x10194 and 0x101A4. The same suffix in the next group is
	 * therefore exactly 0x10 higher. For example, 0A is base + 7 in each: 0x1018B, 0x1019B,
	 * 0x101AB.
	 */
	public static int IDS_OXYGEN_SENSOR_CURREN				= 0x10184;
	public static int IDS_OXYGEN_SENSOR_CURREN08				= 0x10185;
	public static int IDS_OXYGEN_SENSOR_CURREN01				= 0x10186;
	public static int IDS_OXYGEN_SENSOR_CURREN09				= 0x10187;
	public static int IDS_OXYGEN_SENSOR_CURREN02				= 0x10188;
	public static int IDS_OXYGEN_SENSOR_CURREN03				= 0x10189;
	public static int IDS_OXYGEN_SENSOR_CURREN04				= 0x1018A;
	public static int IDS_OXYGEN_SENSOR_CURREN0A				= 0x1018B;
	public static int IDS_OXYGEN_SENSOR_CURREN05				= 0x1018C;
	public static int IDS_OXYGEN_SENSOR_CURREN0B				= 0x1018D;
	public static int IDS_OXYGEN_SENSOR_CURREN06				= 0x1018E;
	public static int IDS_OXYGEN_SENSOR_CURREN07				= 0x1018F;
	public static int IDS_OXYGEN_SENSOR_CURREN0C				= 0x10190;
	public static int IDS_OXYGEN_SENSOR_CURREN0D				= 0x10191;
	public static int IDS_OXYGEN_SENSOR_CURREN0E				= 0x10192;
	public static int IDS_OXYGEN_SENSOR_CURREN0F				= 0x10193;
	public static int IDS_OXYGEN_SENSOR_OUTPUT				= 0x10194;
	public static int IDS_OXYGEN_SENSOR_OUTPUT08				= 0x10195;
	public static int IDS_OXYGEN_SENSOR_OUTPUT01				= 0x10196;
	public static int IDS_OXYGEN_SENSOR_OUTPUT09				= 0x10197;
	public static int IDS_OXYGEN_SENSOR_OUTPUT02				= 0x10198;
	public static int IDS_OXYGEN_SENSOR_OUTPUT03				= 0x10199;
	public static int IDS_OXYGEN_SENSOR_OUTPUT04				= 0x1019A;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0A				= 0x1019B;
	public static int IDS_OXYGEN_SENSOR_OUTPUT05				= 0x1019C;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0B				= 0x1019D;
	public static int IDS_OXYGEN_SENSOR_OUTPUT06				= 0x1019E;
	public static int IDS_OXYGEN_SENSOR_OUTPUT07				= 0x1019F;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0C				= 0x101A0;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0D				= 0x101A1;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0E				= 0x101A2;
	public static int IDS_OXYGEN_SENSOR_OUTPUT0F				= 0x101A3;
	public static int IDS_OXYGEN_SENSOR_VOLTAG				= 0x101A4;
	public static int IDS_OXYGEN_SENSOR_VOLTAG08				= 0x101A5;
	public static int IDS_OXYGEN_SENSOR_VOLTAG01				= 0x101A6;
	public static int IDS_OXYGEN_SENSOR_VOLTAG09				= 0x101A7;
	public static int IDS_OXYGEN_SENSOR_VOLTAG02				= 0x101A8;
	public static int IDS_OXYGEN_SENSOR_VOLTAG03				= 0x101A9;
	public static int IDS_OXYGEN_SENSOR_VOLTAG04				= 0x101AA;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0A				= 0x101AB;
	public static int IDS_OXYGEN_SENSOR_VOLTAG05				= 0x101AC;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0B				= 0x101AD;
	public static int IDS_OXYGEN_SENSOR_VOLTAG06				= 0x101AE;
	public static int IDS_OXYGEN_SENSOR_VOLTAG07				= 0x101AF;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0C				= 0x101B0;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0D				= 0x101B1;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0E				= 0x101B2;
	public static int IDS_OXYGEN_SENSOR_VOLTAG0F				= 0x101B3;
	public static int IDS_OXYGEN_SENSOR_HEATER				= 0x101B4;
	public static int IDS_OXYGEN_SENSOR_MONITO				= 0x101B5;
	public static int IDS_PM_FILTER_BANK_1				= 0x101B6;
	public static int IDS_PM_FILTER_BANK_2				= 0x101B7;
	public static int IDS_PM_FILTER_MONITOR				= 0x101B8;
	public static int IDS_PORSCHE				= 0x101B9;
	public static int IDS_PTO_STAT				= 0x101BA;
	public static int IDS_PWM				= 0x101BB;
	public static int IDS_PENDING				= 0x101BC;
	/**
	 * The digits inside names such as IDS_PENDING_DTCS___07_ and IDS_PERMANENT_DTCS___0A_ are part
	 * of the identifier only. Their values are 0x101BD and 0x101BF, not 7 or 0x0A.
	 */
	public static int IDS_PENDING_DTCS___07_				= 0x101BD;
	public static int IDS_PERMANENT				= 0x101BE;
	public static int IDS_PERMANENT_DTCS___0A_				= 0x101BF;
	public static int IDS_PLEASE_TURN_IGNITION				= 0x101C0;
	public static int IDS_PLEASE_WAIT				= 0x101C1;
	public static int IDS_PROCESS				= 0x101C2;
	public static int IDS_Processing_Wait				= 0x101C3;
	public static int IDS_PURGE_FLOW_MONITOR				= 0x101C4;
	public static int IDS_ROVER				= 0x101C5;
	public static int IDS_RPM				= 0x101C6;
	public static int IDS_RUNTM				= 0x101C7;
	public static int IDS_READ_CODES				= 0x101C8;
	public static int IDS_READ_CODES01				= 0x101C9;
	/**
	 * The three readiness status fields are consecutive: complete at 0x101CA, not complete at
	 * 0x101CB, not supported at 0x101CC. A status index 0, 1 or 2 added to IDS_READINESS_COMPLETE
	 * therefore reaches each one.
	 */
	public static int IDS_READINESS_COMPLETE				= 0x101CA;
	public static int IDS_READINESS_NOT_COMPLE				= 0x101CB;
	public static int IDS_READINESS_NOT_SUPPOR				= 0x101CC;
	public static int IDS_RELATIVE_ACCELERATOR				= 0x101CD;
	public static int IDS_RELATIVE_THROTTLE_PO				= 0x101CE;
	public static int IDS_REVIEW_DTC				= 0x101CF;
	public static int IDS_REVIEW				= 0x101D0;
	public static int IDS_RICH_TO_LEAN_SENSOR				= 0x101D1;
	public static int IDS_RICH_TO_LEAN_SENSOR_				= 0x101D2;
	public static int IDS_SAAB				= 0x101D3;
	/**
	 * The SHRTFT names mix one-, two- and four-digit suffixes, from 0x101D4 to 0x101E7, with
	 * variants only under some bases. IDS_SHRTFT2 is 0x101DB, seven above IDS_SHRTFT1, while
	 * IDS_SHRTFT4 is only three above IDS_SHRTFT3.
	 */
	public static int IDS_SHRTFT1				= 0x101D4;
	public static int IDS_SHRTFT11				= 0x101D5;
	public static int IDS_SHRTFT1101				= 0x101D6;
	public static int IDS_SHRTFT12				= 0x101D7;
	public static int IDS_SHRTFT1201				= 0x101D8;
	public static int IDS_SHRTFT13				= 0x101D9;
	public static int IDS_SHRTFT14				= 0x101DA;
	public static int IDS_SHRTFT2				= 0x101DB;
	public static int IDS_SHRTFT21				= 0x101DC;
	public static int IDS_SHRTFT2101				= 0x101DD;
	public static int IDS_SHRTFT22				= 0x101DE;
	public static int IDS_SHRTFT2201				= 0x101DF;
	public static int IDS_SHRTFT23				= 0x101E0;
	public static int IDS_SHRTFT24				= 0x101E1;
	public static int IDS_SHRTFT3				= 0x101E2;
	public static int IDS_SHRTFT31				= 0x101E3;
	public static int IDS_SHRTFT32				= 0x101E4;
	public static int IDS_SHRTFT4				= 0x101E5;
	public static int IDS_SHRTFT41				= 0x101E6;
	public static int IDS_SHRTFT42				= 0x101E7;
	public static int IDS_SPARKADV				= 0x101E8;
	public static int IDS_STSO2FT1				= 0x101E9;
	public static int IDS_STSO2FT2				= 0x101EA;
	public static int IDS_STSO2FT3				= 0x101EB;
	public static int IDS_STSO2FT4				= 0x101EC;
	public static int IDS_SUBARU				= 0x101ED;
	public static int IDS_SUZUKI				= 0x101EE;
	public static int IDS_SECONDARY_AIR_1				= 0x101EF;
	public static int IDS_SECONDARY_AIR_2				= 0x101F0;
	public static int IDS_SECONDARY_AIR_3				= 0x101F1;
	public static int IDS_SECONDARY_AIR_4				= 0x101F2;
	public static int IDS_SECONDARY_AIR_SYS__M				= 0x101F3;
	public static int IDS_SELECT_BRAND				= 0x101F4;
	public static int IDS_SELECT_CAR_BRAND				= 0x101F5;
	public static int IDS_SELECT_DATASTREAM				= 0x101F6;
	public static int IDS_SELECT_ECU				= 0x101F7;
	public static int IDS_SELECT_O2_SENSOR				= 0x101F8;
	/**
	 * The sensor heater fields follow the same bank-major layout as the bank and sensor group near
	 * the top. For bank b and sensor s the value is 0x101F9 + (b − 1) × 4 + (s − 1), so bank 4,
	 * sensor 4 gives 0x101F9 + 15 = 0x10208.
	 */
	public static int IDS_SENSOR_HEATER_B1_S1				= 0x101F9;
	public static int IDS_SENSOR_HEATER_B1_S2				= 0x101FA;
	public static int IDS_SENSOR_HEATER_B1_S3				= 0x101FB;
	public static int IDS_SENSOR_HEATER_B1_S4				= 0x101FC;
	public static int IDS_SENSOR_HEATER_B2_S1				= 0x101FD;
	public static int IDS_SENSOR_HEATER_B2_S2				= 0x101FE;
	public static int IDS_SENSOR_HEATER_B2_S3				= 0x101FF;
	public static int IDS_SENSOR_HEATER_B2_S4				= 0x10200;
	public static int IDS_SENSOR_HEATER_B3_S1				= 0x10201;
	public static int IDS_SENSOR_HEATER_B3_S2				= 0x10202;
	public static int IDS_SENSOR_HEATER_B3_S3				= 0x10203;
	public static int IDS_SENSOR_HEATER_B3_S4				= 0x10204;
	public static int IDS_SENSOR_HEATER_B4_S1				= 0x10205;
	public static int IDS_SENSOR_HEATER_B4_S2				= 0x10206;
	public static int IDS_SENSOR_HEATER_B4_S3				= 0x10207;
	public static int IDS_SENSOR_HEATER_B4_S4				= 0x10208;
	public static int IDS_SENSOR_PERIOD				= 0x10209;
	public static int IDS_VW_SERVICE				= 0x1020A;
	/**
	 * In the short-term fuel trim group, the suffixed variants 04 to 13 come first in a mixed
	 * order. The plain name follows at 0x1021B, and then 02, 01 and 03. The plain value is
	 * therefore not the lowest in its group, unlike most others here.
	 */
	public static int IDS_SHORT_TERM_FUEL_TRIM04				= 0x1020B;
	public static int IDS_SHORT_TERM_FUEL_TRIM0C				= 0x1020C;
	public static int IDS_SHORT_TERM_FUEL_TRIM05				= 0x1020D;
	public static int IDS_SHORT_TERM_FUEL_TRIM0D				= 0x1020E;
	public static int IDS_SHORT_TERM_FUEL_TRIM06				= 0x1020F;
	public static int IDS_SHORT_TERM_FUEL_TRIM07				= 0x10210;
	public static int IDS_SHORT_TERM_FUEL_TRIM08				= 0x10211;
	public static int IDS_SHORT_TERM_FUEL_TRIM0E				= 0x10212;
	public static int IDS_SHORT_TERM_FUEL_TRIM09				= 0x10213;
	public static int IDS_SHORT_TERM_FUEL_TRIM0F				= 0x10214;
	public static int IDS_SHORT_TERM_FUEL_TRIM0A				= 0x10215;
	public static int IDS_SHORT_TERM_FUEL_TRIM0B				= 0x10216;
	public static int IDS_SHORT_TERM_FUEL_TRIM10				= 0x10217;
	public static int IDS_SHORT_TERM_FUEL_TRIM11				= 0x10218;
	public static int IDS_SHORT_TERM_FUEL_TRIM12				= 0x10219;
	public static int IDS_SHORT_TERM_FUEL_TRIM13				= 0x1021A;
	public static int IDS_SHORT_TERM_FUEL_TRIM				= 0x1021B;
	public static int IDS_SHORT_TERM_FUEL_TRIM02				= 0x1021C;
	public static int IDS_SHORT_TERM_FUEL_TRIM01				= 0x1021D;
	public static int IDS_SHORT_TERM_FUEL_TRIM03				= 0x1021E;
	public static int IDS_SHORT_TERM_SEC__O2_S				= 0x1021F;
	public static int IDS_SHORT_TERM_SEC__O2_S02				= 0x10220;
	public static int IDS_SHORT_TERM_SEC__O2_S01				= 0x10221;
	public static int IDS_SHORT_TERM_SEC__O2_S03				= 0x10222;
	public static int IDS_SINCE_DTCS_CLEARED				= 0x10223;
	public static int IDS_SPARK_OBD				= 0x10224;
	public static int IDS_STATUS				= 0x10225;
	public static int IDS_TAC_PCT				= 0x10226;
	public static int IDS_TOYOTA				= 0x10227;
	public static int IDS_TP				= 0x10228;
	public static int IDS_TP_B				= 0x10229;
	public static int IDS_TP_C				= 0x1022A;
	public static int IDS_TP_R				= 0x1022B;
	/**
	 * The test data fields are the one long run in plain suffix order: thirty-one values from
	 * 0x1022C to 0x1024A. For test n from 0x01 to 0x1F the value is 0x1022C + (n − 1); test 0x0A
	 * gives 0x1022C + 9 = 0x10235, which is IDS_TEST__0A_DATA.
	 */
	public static int IDS_TEST__01_DATA				= 0x1022C;
	public static int IDS_TEST__02_DATA				= 0x1022D;
	public static int IDS_TEST__03_DATA				= 0x1022E;
	public static int IDS_TEST__04_DATA				= 0x1022F;
	public static int IDS_TEST__05_DATA				= 0x10230;
	public static int IDS_TEST__06_DATA				= 0x10231;
	public static int IDS_TEST__07_DATA				= 0x10232;
	public static int IDS_TEST__08_DATA				= 0x10233;
	public static int IDS_TEST__09_DATA				= 0x10234;
	public static int IDS_TEST__0A_DATA				= 0x10235;
	public static int IDS_TEST__0B_DATA				= 0x10236;
	public static int IDS_TEST__0C_DATA				= 0x10237;
	public static int IDS_TEST__0D_DATA				= 0x10238;
	public static int IDS_TEST__0E_DATA				= 0x10239;
	public static int IDS_TEST__0F_DATA				= 0x1023A;
	public static int IDS_TEST__10_DATA				= 0x1023B;
	public static int IDS_TEST__11_DATA				= 0x1023C;
	public static int IDS_TEST__12_DATA				= 0x1023D;
	public static int IDS_TEST__13_DATA				= 0x1023E;
	public static int IDS_TEST__14_DATA				= 0x1023F;
	public static int IDS_TEST__15_DATA				= 0x10240;
	public static int IDS_TEST__16_DATA				= 0x10241;
	public static int IDS_TEST__17_DATA				= 0x10242;
	public static int IDS_TEST__18_DATA				= 0x10243;
	public static int IDS_TEST__19_DATA				= 0x10244;
	public static int IDS_TEST__1A_DATA				= 0x10245;
	public static int IDS_TEST__1B_DATA				= 0x10246;
	public static int IDS_TEST__1C_DATA				= 0x10247;
	public static int IDS_TEST__1D_DATA				= 0x10248;
	public static int IDS_TEST__1E_DATA				= 0x10249;
	public static int IDS_TEST__1F_DATA				= 0x1024A;
	public static int IDS_TEST_ID				= 0x1024B;
	public static int IDS_TEST_O2_SENSOR				= 0x1024C;
	public static int IDS_TEST_VALUE				= 0x1024D;
	public static int IDS_THE_FAULT_CODE_IS_NO				= 0x1024E;
	/**
	 * The vehicle "does not" group is declared as 03, plain, 02, 01, 04. Its plain name is
	 * 0x10250, one above the 03 variant, so these too must be named individually.
	 */
	public static int IDS_THE_VEHICLE_DOES_NOT03				= 0x1024F;
	public static int IDS_THE_VEHICLE_DOES_NOT				= 0x10250;
	public static int IDS_THE_VEHICLE_DOES_NOT02				= 0x10251;
	public static int IDS_THE_VEHICLE_DOES_NOT01				= 0x10252;
	public static int IDS_THE_VEHICLE_DOES_NOT04				= 0x10253;
	public static int IDS_THE_VEHICLE_HAS_NO_F				= 0x10254;
	public static int IDS_THE_VEHICLE_S_CODE_I				= 0x10255;
	public static int IDS_THIS_DRIVE_CYCLE				= 0x10256;
	public static int IDS_TIME_SINCE_ENGINE_ST				= 0x10257;
	public static int IDS_TIME_TRANSITIONS				= 0x10258;
	public static int IDS_TOOL_INFORMATION				= 0x10259;
	public static int IDS_TOOL_SETUP				= 0x1025A;
	public static int IDS_TYPE_OF_FUEL_CURRENT				= 0x1025B;
	public static int IDS_UNIT_OF_MEASURE				= 0x1025C;
	public static int IDS_VOLVO				= 0x1025D;
	public static int IDS_EVAP_VP				= 0x1025E;
	public static int IDS_EVAP_VP01				= 0x1025F;
	public static int IDS_EVAP_A				= 0x10260;
	public static int IDS_VPW				= 0x10261;
	public static int IDS_VPWR				= 0x10262;
	public static int IDS_VSS				= 0x10263;
	public static int IDS_VVT_MONITOR_BANK_1				= 0x10264;
	public static int IDS_VVT_MONITOR_BANK_2				= 0x10265;
	public static int IDS_VVT_MONITOR_BANK_3				= 0x10266;
	public static int IDS_VVT_MONITOR_BANK_4				= 0x10267;
	public static int IDS_VW				= 0x10268;
	public static int IDS_VEHICLE_IDENTIFICATI				= 0x10269;
	public static int IDS_VEHICLE_INFORMATION				= 0x1026A;
	public static int IDS_VEHICLE_SPEED				= 0x1026B;
	public static int IDS_WARM_UPS				= 0x1026C;
	/**
	 * The two library version fields, the software version and the serial number occupy 0x1026D to
	 * 0x10270 in that order. They are distinct from the decimal IDS_VERSION_INFORMATION (6) and
	 * IDS_DEVICE_INFORMATION (27).
	 */
	public static int IDS_LIB_VERSION1				= 0x1026D;
	public static int IDS_LIB_VERSION2				= 0x1026E;
	public static int IDS_SOFTWARE_VERSION				= 0x1026F;
	public static int IDS_SERIAL_NUMBER				= 0x10270;
	public static int IDS_FEEDBACK				= 0x10271;
	public static int IDS_COLLECTION				= 0x10272;
	public static int IDS_CLEAR_HISTORICAL_DATA				= 0x10273;
	public static int IDS_DTC_REVIEW				= 0x10274;
	public static int IDS_RECORD				= 0x10275;
	/**
	 * IDS_DALETE_ALL_DTC_DATA (0x10276) and IDS_DELETE_DTC_DATA (0x1005B) are separate values, and
	 * each spelling must stay as declared for callers to keep getting the same number.
	 */
	public static int IDS_DALETE_ALL_DTC_DATA				= 0x10276;
	public static int IDS_TOOL_HAS_STARTED_TO				= 0x10277;
	public static int IDS_INSTRUCTIONS				= 0x10278;
	/**
	 * The source alignment changes here, but the count does not: 0x10279 follows 0x10278 on the
	 * line above. Visual spacing has no effect on the values.
	 */
	public static int IDS_DISPLAY_AT_STARTUP    = 0x10279;
	public static int IDS_DTC_LOOKUP01          = 0x1027A;
	public static int IDS_PLEASE_INPUT_DTC_     = 0x1027B;
	public static int IDS_THE_1ST_RANGE__P_C_B  = 0x1027C;
	public static int IDS_PRESS__0X01_OR___0X0  = 0x1027D;
	public static int IDS_DATASTREAM_SUPPORTED  = 0x1027E;
	public static int IDS_IGNITION  = 0x1027F;
	public static int IDS_PROTOCOL_TYPE  = 0x10280;
	public static int IDS_VIEW_ALL_ITEMS  = 0x10281;
	public static int IDS_SELECT_ITEMS  = 0x10282;
	public static int IDS_VIEW_GRAPHIC_ITEMS  = 0x10283;
	public static int IDS_CHECK_LINK  = 0x10284;
	/**
	 * Trailing digits in the CAN, PWM and VPW type names are not values. IDS_CAN_TYPE_614 is
	 * 0x10285 and the next field, IDS_CAN_TYPE_311, is 0x10286, one higher.
	 */
	public static int IDS_CAN_TYPE_614    = 0x10285;
	public static int IDS_CAN_TYPE_311    = 0x10286;
	public static int IDS_CAN_TYPE_38     = 0x10287;
	public static int IDS_CAN_TYPE_19     = 0x10288;	
	public static int IDS_PWM_TYPE_210    = 0x10289;		
	public static int IDS_VPW_TYPE_2      = 0x1028A;
	public static int IDS_K_TYPE_1        = 0x1028B; 
	public static int IDS_K_TYPE_2        = 0x1028C;
	public static int IDS_K_TYPE_3        = 0x1028D;
	/**
	 * The K type list skips 4 and 5, so IDS_K_TYPE_6 is 0x1028E, only three above IDS_K_TYPE_1 at
	 * 0x1028B. From 6 to 15 the value is 0x1028E + (n − 6), so type 15 gives 0x10297. Types 1 to 3
	 * are 0x1028B + (n − 1).
	 */
	public static int IDS_K_TYPE_6        = 0x1028E;
	public static int IDS_K_TYPE_7        = 0x1028F;
	public static int IDS_K_TYPE_8        = 0x10290;
	public static int IDS_K_TYPE_9        = 0x10291;
	public static int IDS_K_TYPE_10       = 0x10292;
	public static int IDS_K_TYPE_11       = 0x10293;
	public static int IDS_K_TYPE_12       = 0x10294;
	public static int IDS_K_TYPE_13       = 0x10295;
	public static int IDS_K_TYPE_14       = 0x10296;
	public static int IDS_K_TYPE_15       = 0x10297;
	/**
	 * The last twenty fields, 0x10298 to 0x102AB, use short names that overlap earlier ones
	 * without sharing values. IDS_MIL here is 0x10298 while IDS_MIL_STATUS is 0x10121. IDS_EGR is
	 * 0x102A5 while IDS_EGR2 is six higher, not one.
	 */
	public static int IDS_MIL   = 0x10298;
	public static int IDS_IGN   = 0x10299;
	public static int IDS_DTC_1    = 0x1029A;
	public static int IDS_PdDTC   = 0x1029B;
	public static int IDS_MIS    = 0x1029C;
	public static int IDS_FUEL_C = 0x1029D;
	public static int IDS_CCM   = 0x1029E;
	public static int IDS_CAT    = 0x1029F;
	public static int IDS_HCAT  =0x102A0;
	public static int IDS_EVAP   = 0x102A1;
	public static int IDS_AIR  = 0x102A2;
	public static int IDS_O2S   = 0x102A3;
	public static int IDS_HTR = 0x102A4;
	public static int IDS_EGR      = 0x102A5;
	public static int IDS_HCCAT = 0x102A6;
	public static int IDS_NCAT  = 0x102A7;
	public static int IDS_BP   = 0x102A8;
	public static int IDS_EGS     = 0x102A9;
	public static int IDS_PM    = 0x102AA;
	/**
	 * This is the highest value in the class. Continuing from 0x102AC for any field added below
	 * keeps every number in the hexadecimal block distinct.
	 */
	public static int IDS_EGR2  = 0x102AB;
}
