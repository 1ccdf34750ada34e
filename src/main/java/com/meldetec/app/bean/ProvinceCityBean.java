/*
 * Holds the province list for the bank city picker, with each province owning its own city list. A
 * province is shown in the picker through its toString, which returns the province name. City
 * entries carry only a name.
 */
package com.meldetec.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and their cities for the bank city picker.
 */
public class ProvinceCityBean {

    /**
     * The provinces are an ArrayList while each province's cities are a plain List. Both are
     * returned by reference and are null until set.
     */
    private ArrayList<ProvincesBean> provinces;

    public ArrayList<ProvincesBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<ProvincesBean> provinces) {
        this.provinces = provinces;
    }

    public static class ProvincesBean {

        private String provinceName;
        private List<CitysBean> citys;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public void setCitys(List<CitysBean> citys) {
            this.citys = citys;
        }

        /** The picker's wheel shows the province by its name. */
        @Override
        public String toString() {
            // If provinceName was never set, this returns null rather than text, and whatever
            // shows the province then gets no label.
            return provinceName;
        }

        /**
         * CitysBean does not override toString, so anything that renders it through toString gets
         * the default class-and-hash text. Its name has to be read with getCitysName.
         */
        public static class CitysBean {

            private String citysName;

            public String getCitysName() {
                return citysName;
            }

            public void setCitysName(String citysName) {
                this.citysName = citysName;
            }
        }
    }
}
