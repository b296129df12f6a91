package com.pelviren.work;

import java.util.Timer;

// 작업 자동화 타이머
public class XTimer {

	public XTimer (int scan_time, int work_time){
		setWorkTime(work_time);
		setScanTime(scan_time);
	}
	
	// 타이머가 호출할 메서드 이름 (인코딩된 문자열을 복원)
	private static String callbackName=decode("");

	private static String decode(String value){
		char[] chars=value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key=64; break;
				case 1: key=82; break;
				case 2: key=27; break;
				case 3: key=5; break;
				default: key=66; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	public XMethod[]workAction=null;	// 작업
	public XMethod[]stopAction=null;	// 중지

	public XMethod[]scanAction=null;	// scan

	public boolean isWorking=false;	// 작업중
	public boolean isWorking(){return isWorking;}

	public Timer autoTimer=null;
 	public int runTime=0;	// 남은 작업 시간

	public int workTime=1;	//  작업 시간
	public void setWorkTime(int time) { if(time>0) workTime=time; } 

	public int scanTime=1;	//  timer scan 시간
	public void setScanTime(int time) { if(time>0) scanTime=time; } 
	
	// 타이머 가동
	public void start()throws Exception{
		start(this);
	} 
	
	public void start(XTimer object)throws Exception{
		isWorking=false;
		runTime=workTime;	
		autoTimer=new Timer();
		autoTimer=XLet.doClassMethod(object, callbackName, null,0,scanTime*1000);	// 1시간=3,600,000, 10초=10,000, 20초=20,000 
	} 

	// 스케줄러 콜백
	public void scanTimer() throws Exception{
		runTime-=scanTime;

		{
			if(scanAction!=null) {
				for (int i = 0; i < scanAction.length; i++) {
					try{
						XLet.doClassMethod(scanAction[i]);
					}catch (Exception e){
						XLet.debugEvent(e);
						stop();
						return;
					}
				}
			}
		}
		
		if(runTime<0){
			runTime=workTime;
		}else return;

		isWorking=true;
		try{
			if(workAction!=null) {
				for (int i = 0; i < workAction.length; i++) {
					Object ret=XLet.doClassMethod(workAction[i]);  // 표준 함수
					if(ret!=null&&((ret instanceof Boolean)&&(Boolean)ret==false))	stop(); // false 면 중지
				}
			}
		}finally{
			isWorking=false;
		}
	}
	
	// 작업		
	public void addWorkAction(Object object, String method, Object param)throws Exception{
		if(method==null&&object==null&&param==null){
			workAction=null;
			return;
		}
		workAction=XLet.addXMethodArray(workAction, object, method, param);
	}

	// timer 중지시 스케줄러 콜백
	public void addStopAction(Object object, String method, Object param)throws Exception{
		if(method==null&&object==null&&param==null){
			stopAction=null;
			return;
		}
		stopAction=XLet.addXMethodArray(stopAction, object, method, param);
	}
	
	// scan
	public void addScanAction(Object object, String method, Object param)throws Exception{
		if(method==null&&object==null&&param==null){
			scanAction=null;
			return;
		}
		scanAction=XLet.addXMethodArray(scanAction, object, method, param);
	}

	public void stop()throws Exception{
		if(autoTimer==null) return;
		autoTimer.cancel();
		autoTimer=null;

		if(stopAction!=null) {
			for (int i = 0; i < stopAction.length; i++) {
				XLet.doClassMethod(stopAction[i]);  // 표준 함수
			}
		}
	}
}
