/* Stand-in for the device library libxnn_core.so, which LibVirtualBg loads before libvirtual-bg.so; it
 * ships only for Android devices. Empty: the JNI functions live in virtual-bg.c. */
