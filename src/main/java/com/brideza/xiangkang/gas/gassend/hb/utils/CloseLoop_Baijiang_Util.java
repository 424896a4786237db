/*
 * Looks up the closed-loop settings for one station and process type in the proc list stored as
 * JSON in SPForHBUtil, and copies them into a CloseLoop supplied by the caller. The constructor
 * fixes the station and process. Each getCloseLoopType call re-reads and re-parses the stored JSON
 * through findProc, takes the matching proc, and picks the algorithm field from the send/recycle
 * selector. getCloseLoopType2 turns a scan's cylinder type into that selector.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 按网点闭环配置（登录时存入 SPForHBUtil.CLOSELOOPV3 的 procs）得出某网点某工序的闭环设置：
 * 是否启用、是否强制、闭环算法类型。没有对应配置时 CloseLoop 保持不启用。
 */
public class CloseLoop_Baijiang_Util {

    /**
     * 发送/出库
     */
    private static final int SEND = 1;
    /**
     * 回收/入库
     */
    private static final int RECYCLE = 2;

    private final String stationId;
    /**
     * 工序（procType）
     */
    private final int procType;
    /**
     * 网点类别：1 储配站，2 门店/供应站
     */
    private final int type;

    public CloseLoop_Baijiang_Util(String stationId, int procType, int type) {
        this.stationId = stationId;
        this.procType = procType;
        this.type = type;
    }

    /**
     * 取闭环设置，算法类型用配置的 algType。
     */
    public void getCloseLoopType(CloseLoop closeLoop) {
        getCloseLoopType(closeLoop, -1);
    }

    /**
     * 取闭环设置。sendOrRecycleType 为 1（发送/出库）时算法类型用 sendAlgType，
     * 为 2（回收/入库）时用 serviceAlgType，其他取 algType。
     */
    public void getCloseLoopType(CloseLoop closeLoop, int sendOrRecycleType) {
        // When no proc matches, the CloseLoop is left untouched and keeps whatever values it
        // already had.
        CloseLoopBeanV3.ProcV3 proc = findProc();
        if (proc == null) {
            return;
        }
        closeLoop.setEnableCloseLoop(proc.isEnableCloseLoop());
        closeLoop.setForce(proc.isForce());
        int algType;
        // Any selector other than 1 or 2, including the -1 passed by the one-argument overload,
        // falls through to the general algType.
        if (sendOrRecycleType == SEND) {
            algType = proc.getSendAlgType();
        } else if (sendOrRecycleType == RECYCLE) {
            algType = proc.getServiceAlgType();
        } else {
            algType = proc.getAlgType();
        }
        closeLoop.setAlgType(algType);
    }

    /**
     * 客户处扫瓶：cylinderType 1（重瓶发出）按发送取，0（空瓶回收）和 2（重瓶回收）按回收取。
     */
    public void getCloseLoopType2(CloseLoop closeLoop, int cylinderType) {
        // Example: cylinderType 0 or 2 becomes RECYCLE, so serviceAlgType is used. Any value other
        // than 1 goes the same way.
        getCloseLoopType(closeLoop, cylinderType == 1 ? SEND : RECYCLE);
    }

    private CloseLoopBeanV3.ProcV3 findProc() {
        String json = SPForHBUtil.getInstance().getString(SPForHBUtil.CLOSELOOPV3, "");
        List<CloseLoopBeanV3.ProcV3> procs = new Gson().fromJson(json,
                new TypeToken<List<CloseLoopBeanV3.ProcV3>>() {
                }.getType());
        // A list that fails to parse to anything, or a station with no id, counts as no match.
        if (procs == null || stationId == null) {
            return null;
        }
        for (CloseLoopBeanV3.ProcV3 proc : procs) {
            // Calling equals on stationId means a proc whose stationId is null never matches. If
            // several procs share the same station and process, the first one in stored order
            // wins.
            if (stationId.equals(proc.getStationId()) && proc.getProcType() == procType) {
                return proc;
            }
        }
        return null;
    }
}
