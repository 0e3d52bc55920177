/*
 * Holds one response of order data: a play_sound value and a list of ModuleBean rows, each with
 * two order counts and a content string. Every member is a plain getter and setter pair with no
 * checks, so any field, the list included, stays null until set.
 */
package com.dorvafen.sj.model;

import java.util.List;

public class AllOrderModel {


    private String play_sound;
    /**
     * Null until setModule is called; the setter keeps the reference it is given, so later changes
     * to that list show through getModule.
     */
    private List<ModuleBean> module;

    public String getPlay_sound() {
        return play_sound;
    }

    public void setPlay_sound(String play_sound) {
        this.play_sound = play_sound;
    }

    public List<ModuleBean> getModule() {
        return module;
    }

    public void setModule(List<ModuleBean> module) {
        this.module = module;
    }

    public static class ModuleBean {

        /**
         * Counts are held as strings, so callers must parse them and deal with null or non-numeric
         * text themselves.
         */
        private String count_processing_order;
        private String count_accept_order;
        private String content;

        public String getCount_processing_order() {
            return count_processing_order;
        }

        public void setCount_processing_order(String count_processing_order) {
            this.count_processing_order = count_processing_order;
        }

        public String getCount_accept_order() {
            return count_accept_order;
        }

        public void setCount_accept_order(String count_accept_order) {
            this.count_accept_order = count_accept_order;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
