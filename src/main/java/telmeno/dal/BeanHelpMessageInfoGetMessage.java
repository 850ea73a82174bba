package telmeno.dal;

/**
 * One help message (cmd 205): either a page address or the text itself.
 */
public class BeanHelpMessageInfoGetMessage {
    private int status;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An empty string when the message is given as content instead.
         */
        private String url;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
