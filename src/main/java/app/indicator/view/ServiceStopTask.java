/*
 * Runnable that stops the held OopsService and then calls sendSettingChanged with the same
 * service, keeping both steps in that order.
 */
package app.indicator.view;

import com.jallevia.app.wisom.service.OopsService;

public final class ServiceStopTask implements Runnable {
	public final OopsService service;

	public ServiceStopTask(OopsService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.stopSelf();
		OopsService.Companion.sendSettingChanged(this.service);
	}
}
