package com.zalvotia.kidbook.skyeye;

import com.zalvotia.kidbook.bean.MassBean;

import java.util.List;

/**
 * A page of call records: {code, msg, data: {list: [CallDict]}}.
 */
public class CallPage extends MassBean<CallPage.Data> {

    public static class Data {
        private List<CallDict> list;

        public Data() {
        }

        public List<CallDict> getList() {
            return list;
        }

        public void setList(List<CallDict> list) {
            this.list = list;
        }
    }
}
