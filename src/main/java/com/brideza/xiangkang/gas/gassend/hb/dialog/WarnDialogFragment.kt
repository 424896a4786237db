/*
 * Shows a two-button confirm dialog that back presses and outside touches cannot close.
 * getInstance stores the title, message and both labels in the arguments. onCreateView reads them
 * back with defaults and wires each button to the listener, and onCreateDialog centers the window.
 * Unlike the single-button dialog, neither button dismisses here, so the listener passed to
 * setListener must call dismiss itself.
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

class WarnDialogFragment : DialogFragment() {

  private lateinit var tvTitle: TextView
  private lateinit var tvWarn: TextView
  private lateinit var btnOk: Button
  private lateinit var btnCancel: Button

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.warn_dialog, container, false)
    tvTitle = view.findViewById(R.id.tvTitle)
    tvWarn = view.findViewById(R.id.tvWarn)
    btnOk = view.findViewById(R.id.btnOk)
    btnCancel = view.findViewById(R.id.btnCancel)

    // These defaults apply only when a key is absent, which means the fragment was made without
    // getInstance, since getInstance always writes all four keys.
    tvTitle.text = arguments?.getString("title") ?: "提示"
    tvWarn.text = arguments?.getString("msg") ?: "提示"
    btnOk.text = arguments?.getString("ok") ?: "确定"
    btnCancel.text = arguments?.getString("cancel") ?: "取消"

    // Reports 1 for the ok button and 2 for cancel, matching the codes documented on
    // OnClickListener; the dialog stays open afterwards.
    btnOk.clickWithTrigger {
      onClickListener?.onClick(1)
    }

    btnCancel.clickWithTrigger {
      onClickListener?.onClick(2)
    }

    return view
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Together with setCanceledOnTouchOutside(false), this leaves the dialog with no built-in way
    // to close, so dismissal depends entirely on the listener.
    isCancelable = false
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireActivity(), R.style.Dialog_Radius_8)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.warn_dialog)
    dialog.setCanceledOnTouchOutside(false)

    val window = dialog.window!!
    val params = window.attributes
    params.gravity = Gravity.CENTER
    params.width = DisplayUtil.dp2px(300f)
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = params

    return dialog
  }

  /**
   * This is a plain field that is not saved in the arguments, so a fragment recreated by the
   * system has no listener until setListener is called again.
   */
  private var onClickListener: OnClickListener? = null

  fun setListener(listener: OnClickListener) {
    this.onClickListener = listener
  }

  companion object {
    fun getInstance(
      title: String,
      msg: String,
      ok: String = "确定",
      cancel: String = "取消"
    ): WarnDialogFragment {
      val dialog = WarnDialogFragment()
      val bundle = Bundle()
      bundle.putString("title", title)
      bundle.putString("msg", msg)
      bundle.putString("ok", ok)
      bundle.putString("cancel", cancel)
      dialog.arguments = bundle
      return dialog
    }
  }

  interface OnClickListener {
    /**
     * 点击
     * @param optionType 1-确定 2-取消
     */
    fun onClick(optionType: Int)
  }
}
