package com.telmeno.decoder;

import com.myapplication.DeviceCommandHandler;

public class ProductChecker {
    /**
     * 根据语言返回产品状态
     * @return 1:language 为 0x10/0:其他
     */
    public static int getProductState() {
       // Returns 1 only when language is 0x10; any other value gives 0.
       if(DeviceCommandHandler.language != 0x10) return 0;
        return 1;
    }
}
