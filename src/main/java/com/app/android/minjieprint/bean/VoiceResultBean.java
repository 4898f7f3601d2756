/*
 * Two-level result: ws lists Ws items, each listing Cw items that carry one string w.
 */
package com.app.android.minjieprint.bean;

import java.util.List;

public class VoiceResultBean {

    public boolean ls;
    public List<Ws> ws;

    public class Ws {
        public List<Cw> cw;
    }

    public class Cw {
        public String w;
    }


}
