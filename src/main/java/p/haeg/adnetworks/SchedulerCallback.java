/*
 * Routes a scheduler result to one of two static AdLoadScheduler hooks by its numeric type: 0 goes
 * to onTaskExpire and every other value goes to onTaskDiscard.
 */
package p.haeg.adnetworks;

/**
 * call into AdLoadScheduler lifecycle methods.
 */
public final class SchedulerCallback implements Callback2 {

	public final int type;

	public SchedulerCallback(int type) {
		this.type = type;
	}

	@Override
	public final void onResult(Object result) {
		switch (type) {
			case 0:
				AdLoadScheduler.onTaskExpire(result);
				break;

			default:
				AdLoadScheduler.onTaskDiscard(result);
				break;
		}
	}
}
