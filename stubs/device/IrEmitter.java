// Device stand-in for the phone's IR emitter, which Robolectric does not publish: it has an emitter
// and keeps the last carrier and pattern it was asked to send. The start and the tests register
// it with ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, ...).
package device;

import android.hardware.IConsumerIrService;

public class IrEmitter extends IConsumerIrService.Stub {
    public int lastCarrier;
    public int[] lastPattern;

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        lastCarrier = carrierFrequency;
        lastPattern = pattern;
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {30000, 60000};
    }
}
