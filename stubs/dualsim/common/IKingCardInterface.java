// Stand-in for the KingCard SDK's king-card manager (dualsim.common.IKingCardInterface).
package dualsim.common;

public interface IKingCardInterface {
    void registerOnChangeListener(OnChangeListener listener);

    void unRegisterOnChangeListener(OnChangeListener listener);

    String getGuid();

    interface OnChangeListener {
        void onChanged(OrderCheckResult orderCheckResult);

        void onNetworkChanged(OrderCheckResult orderCheckResult);
    }
}
