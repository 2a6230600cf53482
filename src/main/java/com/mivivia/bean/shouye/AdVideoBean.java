/*
 * Keeps a cover and target pair, and nests AdListLbBean, which adds an id to the same pair for
 * entries in a list.
 */
package com.mivivia.bean.shouye;

public class AdVideoBean {
    private String cover;
    private String target;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * A static nested class, so it can be created without an AdVideoBean instance. It shares no
     * state with the outer class, even though the field names match.
     */
    public static class AdListLbBean {
        private String id;
        private String cover;
        private String target;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
