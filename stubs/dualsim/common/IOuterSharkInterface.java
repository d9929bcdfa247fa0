// Stand-in for the KingCard SDK's outer network channel (dualsim.common.IOuterSharkInterface): the host may hand
// the SDK a channel to send its requests through.
package dualsim.common;

public interface IOuterSharkInterface {
    void sendShark(int cmdId, byte[] request, ISharkCallback callback);

    interface ISharkCallback {
        void onFinish(int errCode, byte[] response);
    }
}
