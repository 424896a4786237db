/*
 * Shows the outcome of a cylinder validation in a modal dialog. It reads a CylinderValidResult
 * from the fragment arguments and shows its error message and the name of the current step. When
 * the result carries route data, it also draws the cylinder's route as a ring of step icons joined
 * by coloured connectors. The companion getInstance stores the result in the arguments, and
 * onCreateView reads it back under the same key, binds every view, fills procTypeResultList with
 * one ProcTypeResult per step and paints icons and connectors from that list, using the eight-step
 * row for route type 1 and the six-step row for route type 2. The caller learns the user's choice
 * through OnClickListener, set with setListener, where 1 means OK and 2 means cancel.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger

/**
 * 闭环
 */
class ClosedLoopDialogFragment : DialogFragment() {

    /**
     * Shows the label of the step given by procType. Like every other lateinit view field, it is
     * bound in onCreateView, so none of them may be read before that call.
     */
    private lateinit var tvCurrent: TextView
    /**
     * Shows errorMsg, or a fixed fallback text when errorMsg is null.
     */
    private lateinit var tvMsg: TextView
    /**
     * Hidden whenever the result has canOperate false, so the user can then only pick cancel
     * (optionType 2).
     */
    private lateinit var btnOk: Button
    private lateinit var btnCancel: Button
    /**
     * Read from the arguments in onCreateView. When no argument is present, a CylinderValidResult
     * built from false is used instead, so the rest of the method never sees null.
     */
    private lateinit var cylinderValidResult: CylinderValidResult
    /**
     * Kept only in memory and not in the arguments, so a fragment recreated by the system has no
     * listener until setListener is called again. With none set, both buttons still dismiss the
     * dialog but report nothing.
     */
    private var onClickListener: OnClickListener? = null

    /**
     * Replaces any listener set earlier; only the last one receives clicks.
     */
    fun setListener(listener: OnClickListener) {
        this.onClickListener = listener
    }

    /**
     * Reads the result, binds every view, then fills the message, the step label and the OK
     * button. It draws the route in three steps: mark done steps, mark unreached steps by
     * comparing them with the current step, and paint icons and connectors from the resulting
     * isType values. Button handlers are attached last, and the inflated view is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because DialogFragment adds the returned view itself.
        val v = inflater.inflate(R.layout.multiple_tips_dialog, container, false)
        // The key must match the one written by getInstance; a mismatch silently yields the
        // default result built from false.
        cylinderValidResult = arguments?.getParcelable<CylinderValidResult>("cylinderValidResult") ?: CylinderValidResult(false)
        // All views are bound before any branch runs, so the route code below may touch either row
        // regardless of routeType.
        tvCurrent = v.findViewById(R.id.tvCurrent)
        tvMsg = v.findViewById(R.id.tvMsg)
        btnOk = v.findViewById(R.id.btnOk)
        btnCancel = v.findViewById(R.id.btnCancel)
        text1 = v.findViewById(R.id.text1)
        text2 = v.findViewById(R.id.text2)
        text3 = v.findViewById(R.id.text3)
        text4 = v.findViewById(R.id.text4)
        text5 = v.findViewById(R.id.text5)
        text6 = v.findViewById(R.id.text6)
        text7 = v.findViewById(R.id.text7)
        text8 = v.findViewById(R.id.text8)
        img1 = v.findViewById(R.id.img1)
        img2 = v.findViewById(R.id.img2)
        img3 = v.findViewById(R.id.img3)
        img4 = v.findViewById(R.id.img4)
        img5 = v.findViewById(R.id.img5)
        img6 = v.findViewById(R.id.img6)
        img7 = v.findViewById(R.id.img7)
        img8 = v.findViewById(R.id.img8)
        view1 = v.findViewById(R.id.view1)
        view2 = v.findViewById(R.id.view2)
        view3 = v.findViewById(R.id.view3)
        view4 = v.findViewById(R.id.view4)
        view5 = v.findViewById(R.id.view5)
        view6 = v.findViewById(R.id.view6)
        view7 = v.findViewById(R.id.view7)
        view8 = v.findViewById(R.id.view8)
        textSix1 = v.findViewById(R.id.textSix1)
        textSix2 = v.findViewById(R.id.textSix2)
        textSix3 = v.findViewById(R.id.textSix3)
        textSix4 = v.findViewById(R.id.textSix4)
        textSix5 = v.findViewById(R.id.textSix5)
        textSix6 = v.findViewById(R.id.textSix6)
        imgSix1 = v.findViewById(R.id.imgSix1)
        imgSix2 = v.findViewById(R.id.imgSix2)
        imgSix3 = v.findViewById(R.id.imgSix3)
        imgSix4 = v.findViewById(R.id.imgSix4)
        imgSix5 = v.findViewById(R.id.imgSix5)
        imgSix6 = v.findViewById(R.id.imgSix6)
        viewSix1 = v.findViewById(R.id.viewSix1)
        viewSix2 = v.findViewById(R.id.viewSix2)
        viewSix3 = v.findViewById(R.id.viewSix3)
        viewSix4 = v.findViewById(R.id.viewSix4)
        viewSix5 = v.findViewById(R.id.viewSix5)
        viewSix6 = v.findViewById(R.id.viewSix6)
        llFlow = v.findViewById(R.id.llFlow)
        llFlowEight = v.findViewById(R.id.llFlowEight)
        llFlowSix = v.findViewById(R.id.llFlowSix)
        viewTopSix4 = v.findViewById(R.id.viewTopSix4)
        llTopSix4 = v.findViewById(R.id.llTopSix4)

        // The Elvis fallback covers a result that carries no message.
        tvMsg.text = cylinderValidResult.errorMsg ?: "验证失败"
        // Both 2 and 10 are the full-cylinder departure step, which is the first step of route 1
        // and route 2 respectively. Likewise, 9 and 13 share the depot empty-return label. Any
        // other value, including 0, shows the unknown label.
        tvCurrent.text = when (cylinderValidResult.procType) {
            2, 10 -> "满瓶出站"
            3 -> "门店入库"
            4 -> "门店扫码领瓶"
            5 -> "上门配送"
            6 -> "送气工回收空瓶"
            7 -> "门店回收空瓶"
            8 -> "运输车回收空瓶"
            9, 13 -> "储配站回收空瓶"
            11 -> "直销车扫码领瓶"
            12 -> "直销车回收空瓶"
            else -> "未知"
        }

        // OK is offered only when canOperate is true; the visibility is set explicitly in both
        // branches.
        if (!cylinderValidResult.canOperate) {
            btnOk.visibility = View.GONE
        } else {
            btnOk.visibility = View.VISIBLE
        }

        // The route is hidden if there is no completed-step list, if haveOtherProcess is false, or
        // if routeType is 0. A routeType other than 0, 1 or 2 leaves llFlow visible without either
        // row's visibility being changed here.
        if (cylinderValidResult.haveProcess == null || !cylinderValidResult.haveOtherProcess || cylinderValidResult.routeType == 0) {
            llFlow.visibility = View.GONE
        } else {
            llFlow.visibility = View.VISIBLE
            // 路线 2满瓶出站，3门店入库，4门店扫码领瓶，5上门配送，6送气工回收空瓶，7门店回收空瓶，8运输车回收空瓶，9储配站回收空瓶
            if (cylinderValidResult.routeType == 1) {
                // Route 1 uses the eight-icon row and hides the six-icon row.
                llFlowEight.visibility = View.VISIBLE
                llFlowSix.visibility = View.GONE

                // The list is a field, so it is cleared before each fill. Without the clear, a
                // second onCreateView on the same instance would append another eight steps, and
                // the size check below would then skip the connectors.
                procTypeResultList.clear()
                // Every step starts with isType 2. The index stays 0 because route 1 orders its
                // steps by the procType value itself.
                procTypeResultList.add(ProcTypeResult(2, 2))
                procTypeResultList.add(ProcTypeResult(3, 2))
                procTypeResultList.add(ProcTypeResult(4, 2))
                procTypeResultList.add(ProcTypeResult(5, 2))
                procTypeResultList.add(ProcTypeResult(6, 2))
                procTypeResultList.add(ProcTypeResult(7, 2))
                procTypeResultList.add(ProcTypeResult(8, 2))
                procTypeResultList.add(ProcTypeResult(9, 2))

                // First pass: each step whose procType appears in haveProcess is marked done (1).
                cylinderValidResult.haveProcess?.let {
                    for (p in procTypeResultList) {
                        if (it.contains(p.procType)) {
                            p.isType = 1
                        }
                    }
                }

                // 数据处理
                cylinderValidResult.haveProcess?.let {
                    // Second pass: a step that is not done and whose procType is larger than the
                    // current procType becomes unreached (0), while a not-done step at or before
                    // the current one keeps 2. Example: procType 5 with haveProcess [2, 3] leaves
                    // steps 2 and 3 done, steps 4 and 5 at 2, and steps 6 to 9 at 0.
                    for (p in procTypeResultList) {
                        if (p.isType != 1 && p.procType > cylinderValidResult.procType) {
                            p.isType = 0
                        }
                    }
                }

                // view数据处理
                for (p in procTypeResultList) {
                    // Each step maps to one fixed icon by procType, not by list position: done
                    // shows status1, 0 shows status3 and 2 shows status2.
                    if (p.procType == 2) {
                        if (p.isType == 1) {
                            img1.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img1.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img1.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 3) {
                        if (p.isType == 1) {
                            img2.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img2.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img2.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 4) {
                        if (p.isType == 1) {
                            img3.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img3.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img3.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 5) {
                        if (p.isType == 1) {
                            img4.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img4.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img4.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 6) {
                        if (p.isType == 1) {
                            img5.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img5.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img5.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 7) {
                        if (p.isType == 1) {
                            img6.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img6.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img6.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 8) {
                        if (p.isType == 1) {
                            img7.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img7.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img7.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 9) {
                        if (p.isType == 1) {
                            img8.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            img8.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            img8.setImageResource(R.drawable.status2)
                        }
                    }

                }

                // The size check guards the fixed indexes 0 to 7 read below; the list was just
                // filled with eight entries.
                if (procTypeResultList.size == 8) {
                    // Each connector joins two neighbours in list order. It is color_ff007cff when
                    // both are done, color_D29329 when both are still 2, and grey otherwise. In
                    // the example above, view1 (step 2 to 3) is color_ff007cff, view2 (3 to 4) is
                    // grey because only step 3 is done, and view3 (4 to 5) is color_D29329.
                    if (procTypeResultList[0].isType == 1 && procTypeResultList[1].isType == 1) {
                        view1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[0].isType == 2 && procTypeResultList[1].isType == 2) {
                        view1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[1].isType == 1 && procTypeResultList[2].isType == 1) {
                        view2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[1].isType == 2 && procTypeResultList[2].isType == 2) {
                        view2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[2].isType == 1 && procTypeResultList[3].isType == 1) {
                        view3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[2].isType == 2 && procTypeResultList[3].isType == 2) {
                        view3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[3].isType == 1 && procTypeResultList[4].isType == 1) {
                        view4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[3].isType == 2 && procTypeResultList[4].isType == 2) {
                        view4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[4].isType == 1 && procTypeResultList[5].isType == 1) {
                        view5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[4].isType == 2 && procTypeResultList[5].isType == 2) {
                        view5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[5].isType == 1 && procTypeResultList[6].isType == 1) {
                        view6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[5].isType == 2 && procTypeResultList[6].isType == 2) {
                        view6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[6].isType == 1 && procTypeResultList[7].isType == 1) {
                        view7.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[6].isType == 2 && procTypeResultList[7].isType == 2) {
                        view7.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view7.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    // view8 joins the last step back to the first, which closes the ring.
                    if (procTypeResultList[7].isType == 1 && procTypeResultList[0].isType == 1) {
                        view8.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[7].isType == 2 && procTypeResultList[0].isType == 2) {
                        view8.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        view8.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }
                }
            } // 路线 10满瓶出站，11直销车扫码领瓶，5上门配送，6送气工回收空瓶，12直销车回收空瓶，13储配站回收空瓶
            else if (cylinderValidResult.routeType == 2) {
                // Route 2 switches to the six-icon row and hides the eight-icon row.
                llFlowEight.visibility = View.GONE
                llFlowSix.visibility = View.VISIBLE

                procTypeResultList.clear()
                // The third argument places each step on one ordered scale. Index 4 is left free
                // for procType 4, which has no slot in this row but can still be the current step.
                procTypeResultList.add(ProcTypeResult(10, 2, 2))
                procTypeResultList.add(ProcTypeResult(11, 2, 3))
                procTypeResultList.add(ProcTypeResult(5, 2, 5))
                procTypeResultList.add(ProcTypeResult(6, 2, 6))
                procTypeResultList.add(ProcTypeResult(12, 2, 7))
                procTypeResultList.add(ProcTypeResult(13, 2, 8))

                // Same done-marking as route 1, here matched against procTypes 10, 11, 5, 6, 12
                // and 13. The earlier llFlow check already excluded a null haveProcess.
                cylinderValidResult.haveProcess?.let {
                    for (p in procTypeResultList) {
                        if (it.contains(p.procType)) {
                            p.isType = 1
                        }
                    }

                    // Step 4 has no icon in the six-step row. When haveProcess contains it, the
                    // separate llTopSix4 and viewTopSix4 views are shown instead.
                    if (it.contains(4)) {
                        llTopSix4.visibility = View.VISIBLE
                        viewTopSix4.visibility = View.VISIBLE
                    } else {
                        llTopSix4.visibility = View.GONE
                        viewTopSix4.visibility = View.GONE
                    }
                }



                // 数据处理
                var thisIndex = 2
                // Maps the current procType to its index. Proctype 10, or any value not listed,
                // keeps the default 2, so every later step that is not done becomes 0.
                when (cylinderValidResult.procType) {
                    11 -> { // 直销车扫码领瓶
                        thisIndex = 3
                    }
                    5 -> { // 上门配送
                        thisIndex = 5
                    }
                    6 -> { // 送气工回收空瓶
                        thisIndex = 6
                    }
                    12 -> { // 直销车回收空瓶
                        thisIndex = 7
                    }
                    13 -> { // 储配站回收空瓶
                        thisIndex = 8
                    }
                    4 -> {
                        thisIndex = 4
                    }
                }

                // Unlike route 1, the comparison uses index rather than procType, because
                // procTypes 10 to 13 are not in route order. Example: procType 6 gives thisIndex
                // 6, so with haveProcess [10, 11], steps 10 and 11 are done, steps 5 and 6 stay 2,
                // and steps 12 and 13 become 0.
                for (p in procTypeResultList) {
                    if (p.index > thisIndex && p.isType != 1) {
                        p.isType = 0
                    }
                }

                // view数据处理
                for (p in procTypeResultList) {
                    // Icons are picked by the same rule as in route 1, here keyed by the route-2
                    // procTypes, so procType 5 and 6 land on imgSix3 and imgSix4.
                    if (p.procType == 10) {
                        if (p.isType == 1) {
                            imgSix1.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix1.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix1.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 11) {
                        if (p.isType == 1) {
                            imgSix2.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix2.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix2.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 5) {
                        if (p.isType == 1) {
                            imgSix3.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix3.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix3.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 6) {
                        if (p.isType == 1) {
                            imgSix4.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix4.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix4.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 12) {
                        if (p.isType == 1) {
                            imgSix5.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix5.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix5.setImageResource(R.drawable.status2)
                        }
                    } else if (p.procType == 13) {
                        if (p.isType == 1) {
                            imgSix6.setImageResource(R.drawable.status1)
                        } else if (p.isType == 0) {
                            imgSix6.setImageResource(R.drawable.status3)
                        } else if (p.isType == 2) {
                            imgSix6.setImageResource(R.drawable.status2)
                        }
                    }
                }

                // Same connector rule as route 1 over six entries, with viewSix6 closing the ring
                // from the sixth step back to the first.
                if (procTypeResultList.size == 6) {
                    if (procTypeResultList[0].isType == 1 && procTypeResultList[1].isType == 1) {
                        viewSix1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[0].isType == 2 && procTypeResultList[1].isType == 2) {
                        viewSix1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[1].isType == 1 && procTypeResultList[2].isType == 1) {
                        viewSix2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[1].isType == 2 && procTypeResultList[2].isType == 2) {
                        viewSix2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[2].isType == 1 && procTypeResultList[3].isType == 1) {
                        viewSix3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[2].isType == 2 && procTypeResultList[3].isType == 2) {
                        viewSix3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[3].isType == 1 && procTypeResultList[4].isType == 1) {
                        viewSix4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[3].isType == 2 && procTypeResultList[4].isType == 2) {
                        viewSix4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix4.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[4].isType == 1 && procTypeResultList[5].isType == 1) {
                        viewSix5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[4].isType == 2 && procTypeResultList[5].isType == 2) {
                        viewSix5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix5.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }

                    if (procTypeResultList[5].isType == 1 && procTypeResultList[0].isType == 1) {
                        viewSix6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff007cff))
                    } else if (procTypeResultList[5].isType == 2 && procTypeResultList[0].isType == 2) {
                        viewSix6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_D29329))
                    } else {
                        viewSix6.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ffe0e0e0))
                    }
                }
            }

        }


        // Both handlers dismiss before notifying, so the listener runs after the dismiss request.
        // Cancel reports 2.
        btnCancel.clickWithTrigger {
            dismiss()
            onClickListener?.onClick(2)
        }
        // Reachable only when canOperate was true, since the button is otherwise gone; OK reports
        // 1.
        btnOk.clickWithTrigger {
            dismiss()
            onClickListener?.onClick(1)
        }
        // The returned view becomes the dialog's content.
        return v
    }

    /**
     * Runs before onCreateDialog. The back key therefore never closes the dialog, and only the two
     * buttons do.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置dialog是否可取消
        isCancelable = false
    }

    /**
     * Builds the dialog window with the rounded style, no title bar and no dismissal on an outside
     * touch, centred and sized to its content. The layout set here is the same one onCreateView
     * inflates, and DialogFragment later installs the view returned by onCreateView as the
     * content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.Dialog_Radius_8)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.multiple_tips_dialog)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // dialog.window is non-null for a Dialog built on an activity. The changed attributes take
        // effect only once they are assigned back to the window below.
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        return dialog
    }

    /**
     * optionType is 1 for OK and 2 for cancel; this class sends no other value.
     */
    interface OnClickListener {
        fun onClick(optionType: Int)
    }


    companion object {
        /**
         * Stores the result under the key that onCreateView reads back. Because it is kept in the
         * arguments, the result survives the fragment being recreated, unlike the listener.
         */
        fun getInstance(cylinderValidResult: CylinderValidResult): ClosedLoopDialogFragment {
            val fragment = ClosedLoopDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("cylinderValidResult", cylinderValidResult)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Text labels of the eight-step row, bound in onCreateView.
     */
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    private lateinit var text4: TextView
    private lateinit var text5: TextView
    private lateinit var text6: TextView
    private lateinit var text7: TextView
    private lateinit var text8: TextView
    /**
     * Connectors of the eight-step row: viewN joins step N to step N+1 in list order, and view8
     * joins step 8 back to step 1.
     */
    private lateinit var view1: View
    private lateinit var view2: View
    private lateinit var view3: View
    private lateinit var view4: View
    private lateinit var view5: View
    private lateinit var view6: View
    private lateinit var view7: View
    private lateinit var view8: View
    /**
     * Icons of the eight-step row, one each for procTypes 2 to 9 in order.
     */
    private lateinit var img1: ImageView
    private lateinit var img2: ImageView
    private lateinit var img3: ImageView
    private lateinit var img4: ImageView
    private lateinit var img5: ImageView
    private lateinit var img6: ImageView
    private lateinit var img7: ImageView
    private lateinit var img8: ImageView
    /**
     * Text labels of the six-step row, bound in onCreateView.
     */
    private lateinit var textSix1: TextView
    private lateinit var textSix2: TextView
    private lateinit var textSix3: TextView
    private lateinit var textSix4: TextView
    private lateinit var textSix5: TextView
    private lateinit var textSix6: TextView
    /**
     * Icons of the six-step row for procTypes 10, 11, 5, 6, 12 and 13, in that order.
     */
    private lateinit var imgSix1: ImageView
    private lateinit var imgSix2: ImageView
    private lateinit var imgSix3: ImageView
    private lateinit var imgSix4: ImageView
    private lateinit var imgSix5: ImageView
    private lateinit var imgSix6: ImageView
    /**
     * Connectors of the six-step row; viewSix6 joins the sixth step back to the first.
     */
    private lateinit var viewSix1: View
    private lateinit var viewSix2: View
    private lateinit var viewSix3: View
    private lateinit var viewSix4: View
    private lateinit var viewSix5: View
    private lateinit var viewSix6: View

    /**
     * Holds both rows and is hidden when there is no route to draw.
     */
    private lateinit var llFlow: RelativeLayout
    private lateinit var llFlowEight: LinearLayout
    private lateinit var llFlowSix: LinearLayout
    /**
     * Extra marker for step 4 on route 2, shown only when haveProcess contains 4.
     */
    private lateinit var viewTopSix4: View
    private lateinit var llTopSix4: View

    /**
     * Working list of step states for the route being drawn. It holds eight entries for route 1
     * and six for route 2, and stays empty when no route is drawn.
     */
    private val procTypeResultList = ArrayList<ProcTypeResult>()

    /**
     * Mutable state of one route step, whose isType is rewritten in place by the passes in
     * onCreateView. The index defaults to 0 and is set and read only for route 2.
     */
    class ProcTypeResult (
        var procType: Int = 0, // 流程类型
        var isType: Int = 0, // 0未完成，1完成，2当前
        var index: Int = 0, // 索引值
    )
}
