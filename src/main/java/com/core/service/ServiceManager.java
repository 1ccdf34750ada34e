/*
 * Keeps a static stack of live services, pushed and removed by BaseService; getAllServices returns
 * a new list in push order.
 */
package com.core.service;

import android.app.Service;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Stack;

public class ServiceManager {

	
	private static Stack<Service> services = new Stack<>();
	
	public static void pushService(Service service){
		services.push(service);
		LogUtil.logDebug("ServiceMgr-push：" + services);
	}
	
	public static void removeService(Service service){
		services.remove(service);
		// Removing also asks the service to stop itself.
		service.stopSelf();
		LogUtil.logDebug("ActivityMgr-remove：" + services);
	}
	
	
	public static ArrayList<Service> getAllServices(){
		ArrayList<Service> list = new ArrayList<>();
		list.addAll(services);
		LogUtil.logDebug("ServiceMgr—getAll：" + services);
		return list;
	}
}
