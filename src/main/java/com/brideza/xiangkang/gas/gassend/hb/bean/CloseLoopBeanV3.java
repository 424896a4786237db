/*
 * Holds a list of per-station closed-loop entries. Each entry gives a station id and type, a
 * process type, enable and force flags, and three type codes: a general one, one for sending and
 * one for service. The outer class only stores and returns the list, which is null until setProcs
 * runs. Integer fields default to 0, which the setter docs below list as no closed loop for the
 * three type codes.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class CloseLoopBeanV3 {
    private List<ProcV3> procs;
    public List<ProcV3> getProcs() {
        return procs;
    }
    public void setProcs(List<ProcV3> procs) {
        this.procs = procs;
    }
    /**
     * ProcV3 is a non-static inner class, so creating one with new needs an enclosing
     * CloseLoopBeanV3 instance.
     */
    public  class ProcV3 {
        // 闭环网点id
        private String stationId;
        // 闭环网点 类型 0--直接配送网点 1--闭环参与站
        private int stationType;
        /**
         * procType has no documented range. Like the other int codes it reads 0 until set, and its
         * setter accepts any int.
         */
        private int procType;
        // 是否允许使用闭环
        private boolean enableCloseLoop;
        // 是否必须使用闭环
        private boolean force;
        // 闭环类型
        private int algType;
        // 发货时算法类型
        private int sendAlgType;
        // 服务时算法类型
        private int serviceAlgType;

        public String getStationId() {
            return stationId;
        }
        /**
         * 闭环网点id
         */
        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public int getStationType() {
            return stationType;
        }

        /**
         * 闭环网点类型 0--直接配送网点 1--闭环参与站
         */
        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public int getProcType() {
            return procType;
        }

        public void setProcType(int procType) {
            this.procType = procType;
        }

        public boolean isEnableCloseLoop() {
            return enableCloseLoop;
        }

        public void setEnableCloseLoop(boolean enableCloseLoop) {
            this.enableCloseLoop = enableCloseLoop;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public int getAlgType() {
            return algType;
        }

        /**
         * 闭环类型 0--不闭环 1--使用区域闭环 2--使用城市闭环(通用客服版.本号报单) 3--使用库存闭环(直配场站 通用客服版.本号报单) 4--使用城市闭环(id客服版.串码报单) 5--使用库存闭环(直配场站 id客服版.串码报单)
         */
        public void setAlgType(int algType) {
            this.algType = algType;
        }

        public int getSendAlgType() {
            return sendAlgType;
        }

        /**
         * 发货时算法类型  0--不闭环 1--使用区域闭环 2--使用城市闭环(通用客服版.本号报单) 3--使用库存闭环(直配场站 通用客服版.本号报单) 4--使用城市闭环(id客服版.串码报单) 5--使用库存闭环(直配场站 id客服版.串码报单)
         */
        public void setSendAlgType(int sendAlgType) {
            this.sendAlgType = sendAlgType;
        }

        public int getServiceAlgType() {
            return serviceAlgType;
        }

        /**
         * 服务时算法类型  0--不闭环 1--使用区域闭环 2--使用城市闭环(通用客服版.本号报单) 3--使用库存闭环(直配场站 通用客服版.本号报单) 4--使用城市闭环(id客服版.串码报单) 5--使用库存闭环(直配场站 id客服版.串码报单)
         */
        public void setServiceAlgType(int serviceAlgType) {
            this.serviceAlgType = serviceAlgType;
        }
    }
}
