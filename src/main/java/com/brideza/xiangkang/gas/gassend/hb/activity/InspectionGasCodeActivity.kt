/*
 * Lets the user edit a list of codes passed in by the caller and then returns the edited list. The
 * mutable list `sends` is filled from the "codes" extra and is also the adapter's backing list.
 * Each add or delete changes it in place, then calls notifyDataSetChanged and setCountText so the
 * rows and the header stay in step. Submit returns the list under "codes_list" with result code
 * 1210. Back closes the screen without setting a result.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionGasCodeAdapter
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity
import kotlinx.android.synthetic.main.activity_inspection_gas_code.*
import java.util.Objects

class InspectionGasCodeActivity : BaseActivity() {

    /**
     * The adapter holds this list by reference. It must only be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private val sends = mutableListOf<String>()
    private lateinit var inspectionGasCodeAdapter: InspectionGasCodeAdapter
    private var forceScan=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init()
        setContentView(R.layout.activity_inspection_gas_code)
        // When the force-scan flag is set, the llCode row is hidden.
        forceScan = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_FORCE_SCAN)
        llCode.visibility = if (forceScan) View.GONE else View.VISIBLE

        ivBack.clickWithTrigger {
            // peekDecorView returns null if the window has no decor view yet. In that case the
            // keyboard-hiding step is skipped and the screen still closes.
            val view: View? = this.window.peekDecorView()
            if (view != null) {
                val inputmanger: InputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
            }
            finish()
        }

        btnAdd.clickWithTrigger {
            val view: View? = this.window.peekDecorView()
            if (view != null) {
                val inputmanger: InputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
            }
            val newCode = edCode.text.toString()
            when {
                // Empty or whitespace-only input is rejected and the field is cleared.
                newCode.isBlank() -> {
                    Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show()
                    edCode.text = Editable.Factory.getInstance().newEditable("")
                }
                // Duplicates are found by exact string match with no trimming, so "A1" and "A1 "
                // both get added.
                sends.contains(newCode) -> {
                    Toast.makeText(this, "条码重复", Toast.LENGTH_SHORT).show()
                    edCode.text = Editable.Factory.getInstance().newEditable("");
                }
                else -> {
                    edCode.text = Editable.Factory.getInstance().newEditable("");
                    sends.add(newCode)
                    setCountText()
                    inspectionGasCodeAdapter.notifyDataSetChanged()
                }
            }
        }

        btnSubmit.clickWithTrigger {
            val view: View? = this.window.peekDecorView()
            if (view != null) {
                val inputmanger: InputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
            }
            val intent = Intent()
            // The cast works because mutableListOf creates an ArrayList on the JVM.
            intent.putStringArrayListExtra("codes_list", sends as ArrayList)
            setResult(1210, intent)
            finish()
        }

        inspectionGasCodeAdapter = InspectionGasCodeAdapter( sends)
        lvSend.adapter = inspectionGasCodeAdapter
        inspectionGasCodeAdapter.setOnGasCodeClick {
            // The index is the row's layout position, which matches the index in `sends` because
            // the adapter shows this same list.
            sends.removeAt(it)
            inspectionGasCodeAdapter.notifyDataSetChanged()
            setCountText()
        }
        // requireNonNull throws if the caller left out the "codes" extra. Because the codes arrive
        // after the adapter is attached, the notify call and header refresh that follow are
        // needed.
        sends.addAll(Objects.requireNonNull<java.util.ArrayList<String>>(
                intent.getStringArrayListExtra("codes")
        ))
        inspectionGasCodeAdapter.notifyDataSetChanged()
        setCountText()
    }

    /**
     * For example, three codes give the header "气瓶列表(3)" and show the list. Zero codes show the
     * empty view instead.
     */
    private fun setCountText() {
        if(sends.isEmpty()){
            tvSendCount.text = "气瓶列表"
            tvSendEmpty.visibility = View.VISIBLE
            lvSend.visibility = View.GONE
        }else{
            tvSendCount.text = "气瓶列表(${sends.size})"
            tvSendEmpty.visibility = View.GONE
            lvSend.visibility = View.VISIBLE
        }
    }

}
