/* Stand-in for the native TrustWalletCore library: AppApplication loads it in a static block.
   The JNI classes it backs are Java stand-ins in stubs/libs/wallet/core/jni, so it holds no code. */
