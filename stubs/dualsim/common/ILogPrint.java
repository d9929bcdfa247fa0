// Stand-in for the KingCard SDK's log sink (dualsim.common.ILogPrint).
package dualsim.common;

public interface ILogPrint {
    void print(String text);
}
