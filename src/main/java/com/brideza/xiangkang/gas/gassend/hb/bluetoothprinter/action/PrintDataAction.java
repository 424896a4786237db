/*
 * Ties a printer screen to a PrintDataService. The constructor connects and shows the result, and
 * later clicks either print the held text or send a command.
 */
package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.service.PrintDataService;

public class PrintDataAction implements View.OnClickListener{

	private String deviceAddress;
	private String printData = null;
	private Context context;
	private TextView deviceName;
	private TextView connectState;

	// 数据
	private PrintDataService printDataService = null;

	public PrintDataAction(Context context, String addr,TextView tv_deviceName,TextView tv_connectState) {
		this.context = context;
		this.deviceAddress = addr;
		this.deviceName = tv_deviceName;
		this.connectState = tv_connectState;
		// 连接打印机
		printDataService = new PrintDataService(this.context, this.deviceAddress);
		// Runs inside the constructor, so the connect attempt finishes on the caller's thread
		// before the object is returned.
		initView();
	}

	private void initView() {
		deviceName.setText(printDataService.getDeviceName()); // 设置打印机名称
		
		if (printDataService.connect() == false) {
			connectState.setText("连接失败1！");
		} else {
			connectState.setText("连接成功！");
		}
	}

	public void setPrintData(String msg){
		this.printData = msg;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {
			// printData starts null, so a send before setPrintData prints "null\n". Clicks on any
			// other view id do nothing.
			printDataService.send(printData + "\n"); // 打印文本
		} else if (v.getId() == R.id.command) {
			printDataService.selectCommand(); // 打印指令
		}

	}

}
