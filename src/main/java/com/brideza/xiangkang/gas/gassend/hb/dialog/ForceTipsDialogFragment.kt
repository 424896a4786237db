/*
 * Shows a one-button dialog that back presses and outside touches cannot close. getInstance packs
 * the title, message and button label into the arguments bundle. onCreateView reads them back into
 * the inflated layout, and onCreateDialog builds a centered window of fixed width. The button
 * first notifies the listener given to setListener and then dismisses, so the host should call
 * setListener before showing the dialog.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.utils.DisplayUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger

class ForceTipsDialogFragment : DialogFragment() {

  private lateinit var tvTitle: TextView
  private lateinit var tvWarn: TextView
  private lateinit var btnOk: Button

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.force_tips_dialog, container, false)
    tvTitle = view.findViewById(R.id.tvTitle)
    tvWarn = view.findViewById(R.id.tvWarn)
    btnOk = view.findViewById(R.id.btnOk)

    // There is no fallback here: if the fragment was built without getInstance, getString yields
    // null and these views show empty text.
    tvTitle.text = arguments?.getString("title")
    tvWarn.text = arguments?.getString("msg")
    btnOk.text = arguments?.getString("ok")

    btnOk.clickWithTrigger {
      // The listener runs before dismiss, so it still sees the fragment attached. With no listener
      // set, or after the system recreates the fragment (the listener is not kept in the
      // arguments), the button only closes the dialog.
      onClickListener?.onClick()
      dismiss()
    }

    return view
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    isCancelable = false
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireActivity(), R.style.Dialog_Radius_8)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.force_tips_dialog)
    dialog.setCanceledOnTouchOutside(false)

    val window = dialog.window!!
    val params = window.attributes
    params.gravity = Gravity.CENTER
    params.width = DisplayUtil.dp2px(300f)
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = params

    return dialog
  }

  private var onClickListener: OnClickListener? = null

  fun setListener(listener: OnClickListener) {
    this.onClickListener = listener
  }

  companion object {
    fun getInstance(title: String, msg: String, ok: String = "确定"):
        ForceTipsDialogFragment {
      val dialog = ForceTipsDialogFragment()
      val bundle = Bundle()
      bundle.putString("title", title)
      bundle.putString("msg", msg)
      bundle.putString("ok", ok)
      dialog.arguments = bundle
      return dialog
    }
  }

  interface OnClickListener {
    fun onClick()
  }
}
