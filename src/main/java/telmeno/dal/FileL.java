package telmeno.dal;

import java.util.List;

/**
 * Row of table FILE_L (see FileLDao): a key with an int value, a flag and an optional integer
 * list. Setters return this for chaining.
 */
public class FileL {
    private Long id;
    private String key;
    private int value;
    private boolean isTure;
    private List<Integer> datas;

    public FileL(Long id,
            String key,
            int value,
            boolean isTure,
            List<Integer> datas) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.isTure = isTure;
        this.datas = datas;
    }

    public FileL() {
    }

    public Long getId() {
        return this.id;
    }

    public FileL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public FileL setKey(String key) {
        this.key = key;
        return this;
    }

    public int getValue() {
        return this.value;
    }

    public FileL setValue(int value) {
        this.value = value;
        return this;
    }

    public boolean getIsTure() {
        return this.isTure;
    }

    public FileL setIsTure(boolean isTure) {
        this.isTure = isTure;
        return this;
    }

    /**
     * Writes the same field as setIsTure, like OBDL.setTure; callers use both names.
     */
    public FileL setTure(boolean isTure) {
        this.isTure = isTure;
        return this;
    }

    public List<Integer> getDatas() {
        return this.datas;
    }

    public FileL setDatas(List<Integer> datas) {
        this.datas = datas;
        return this;
    }

}
