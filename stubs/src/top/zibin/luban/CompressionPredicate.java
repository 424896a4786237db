// Stand-in for the compression filter of the Luban image compressor (not served by the registry):
// false leaves that path uncompressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
