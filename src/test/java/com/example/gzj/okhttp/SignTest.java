/*
 * Checks that AESUtils.md5 of a signing string, upper-cased, gives fixed expected values. The
 * signing string is parameters sorted by key and joined as k=v with '&', with the salt appended.
 */
package com.example.gzj.okhttp;

import static org.junit.Assert.assertEquals;

import com.example.gzj.util.AESUtils;

import org.junit.Test;

public class SignTest {
    // __sign = MD5(按键排序的 k=v&... + 盐) 转大写
    @Test
    public void signOfSortedParams() {
        assertEquals("E14A09E98CFCD3329D1D82689BBB8F82",
                AESUtils.md5("source_type=androidYOUR_SIGN_SALT").toUpperCase());
        // A second key, goods_sn, sorts before source_type, so it is placed first and joined to it
        // with '&'.
        assertEquals("CD46E36D537DBBC02CDF675996D229CD",
                AESUtils.md5("goods_sn=A1&source_type=androidYOUR_SIGN_SALT").toUpperCase());
    }
}
