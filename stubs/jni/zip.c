/* Stand-in for libzip.so, which patcher loads first: the update engine's zip code can't be had
 * here and nothing on the Java side calls it, so the library is empty. */
