// Stand-in for the library's marker interface that tags classes whose names must survive
// obfuscation; it has no members.
package com.fs.util;

public interface DoNotObfuscate {
}
