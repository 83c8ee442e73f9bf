/*
 * Decides whether another app, identified by its uid, may use a capability. loadRules reads
 * numbered rule entries from Prefs, each holding a package, '#'-separated signature hashes and
 * capability bits. A CallerRule's isAllowed checks the caller's packages against the rule's
 * package name, hashes that package's signing certificates with md5 as lowercase hex, and needs
 * both a listed hash and a shared capability bit.
 */
package com.belbenia.cleaner.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.belbenia.launcher.prefs.Prefs;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class OpenApiAuth {

    /**
     * Returns the MD5 digest of bytes, or null when bytes is null or hashing throws, since the
     * exception is swallowed; callers must handle null.
     */
    static byte[] md5(byte[] bytes) {
        byte[] hash = null;
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                hash = digest.digest();
            } catch (Exception e) {}
        }
        return hash;
    }

    /**
     * An allowed caller: its package, accepted MD5 signature hashes and capability bits.
     */
    public static final class CallerRule {

        /**
         * Lowercase digits for hex encoding, so stored hashes must be lowercase hex to match.
         */
        private static final char HEX[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        public String packageName = null;
        public List<String> signatureHashes = null;
        public int capabilityMask = -1;

        /**
         * Returns true only when a package of callerUid equals packageName, one of its signatures
         * hashes to a listed value, and this rule's mask shares a bit with the requested one; e.g.
         * rule mask 3 grants a request for 1 or 2, while mask 2 grants only 2.
         */
        public final boolean isAllowed(Context context, int callerUid, int capabilityMask) {
            if (TextUtils.isEmpty(packageName) || signatureHashes == null || signatureHashes.isEmpty()) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // A uid can map to several packages, so each one is tried in turn.
            String[] packageArr = pm.getPackagesForUid(callerUid);
            if (packageArr == null || packageArr.length == 0) {
                return false;
            }
            for (int i = 0; i < packageArr.length; ++i) {
                String packageName = packageArr[i];
                // A failed lookup for one package is swallowed and the loop moves to the next
                // package.
                try {
                    PackageInfo info = null;
                    if (!TextUtils.isEmpty(this.packageName) && this.packageName.equals(packageName)) {
                        info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        // Ends the whole check with false, not just this package.
                        if (info.signatures == null) {
                            return false;
                        }
                        for (int k = 0; k < info.signatures.length; ++k) {
                            Signature signature = info.signatures[k];
                            byte[] hash = md5(signature.toByteArray());
                            String encoded = null;
                            if (hash == null) {
                                encoded = null;
                            } else {
                                // Two hex chars per byte, so a 16-byte MD5 digest becomes a
                                // 32-char string.
                                final char buf[] = new char[hash.length * 2];
                                for (int j = 0, index = 0; j < hash.length; j++) {
                                    byte byte1 = hash[j];
                                    // Masking with 0xf undoes sign extension: byte 0xA3 is -93,
                                    // shifting gives -6 and masking gives 10, so 'a'; the low
                                    // nibble 3 gives '3', producing "a3".
                                    buf[index++] = HEX[(byte1 >> 4) & 0xf];
                                    buf[index++] = HEX[byte1 & 0xf];
                                }
                                encoded = new String(buf);
                            }

                            // Both tests must hold for the same signature; a matching hash without
                            // a shared capability bit keeps checking the remaining signatures.
                            if (signatureHashes.contains(encoded) && (this.capabilityMask & capabilityMask) != 0) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }

        /**
         * Reads keys pkg0/sig0/capability0, then pkg1/sig1/capability1 and so on, stopping at the
         * first index whose package is empty, whose hash list is empty or whose capability is not
         * positive, so a gap hides every later entry. An exception ends reading but keeps the
         * rules built so far, and the result is never null.
         */
        public static List<CallerRule> loadRules(Context context) {
            List<CallerRule> ruleList = new ArrayList<CallerRule>();
            String split = "#";
            try {
                for (int i = 0;; ++i) {
                    String packageName = Prefs.getInstance(context).getString("pkg" + i);
                    String signatureHashesStr = Prefs.getInstance(context).getString("sig" + i);
                    int capability = Prefs.getInstance(context).getInt("capability" + i, -1);
                    
                    List<String> signatureHashes = new ArrayList<String>();
                    if (!TextUtils.isEmpty(signatureHashesStr)) {
                        // "aa11#bb22" gives two hashes; trim only removes spaces at the ends of
                        // the whole string.
                        String[] arr = signatureHashesStr.trim().split(split);
                        if (arr != null && arr.length > 0) {
                            for (int j = 0; j < arr.length; ++j) {
                                signatureHashes.add(arr[j]);
                            }
                        }
                    }
                    
                    if (TextUtils.isEmpty(packageName) || signatureHashes.isEmpty() || capability <= 0) {
                        break;
                    }
                    
                    CallerRule rule = new CallerRule();
                    rule.packageName = packageName;
                    rule.signatureHashes = signatureHashes;
                    rule.capabilityMask = capability;
                    ruleList.add(rule);
                    
                }
            } catch (Exception e) {}
            return ruleList;
        }
    }
}
