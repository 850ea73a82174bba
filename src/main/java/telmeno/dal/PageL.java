package telmeno.dal;

/**
 * One dashboard page, a row of table PAGE_L (see PageLDao). The row holds only its id, which the
 * gauges of the page refer to as their page id. The setter returns this for chaining.
 */
public class PageL {
    private Long id;

    public PageL(Long id) {
        this.id = id;
    }

    public PageL() {
    }

    public Long getId() {
        return this.id;
    }

    public PageL setId(Long id) {
        this.id = id;
        return this;
    }
}
