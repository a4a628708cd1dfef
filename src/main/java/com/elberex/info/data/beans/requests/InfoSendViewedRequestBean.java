package com.elberex.info.data.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.send.ViewInfo;

import java.util.List;

/**
 * The answer to sent views: each sent category and material, with an error where the server
 * refused it.
 */
public class InfoSendViewedRequestBean extends BaseElberexBean<InfoSendViewedRequestBean.InfoCategoryAndMaterialViewedBean, Object> {

    public static class InfoCategoryAndMaterialViewedBean {
        public List<ViewInfo> categories;
        public List<ViewInfo> materials;
    }
}
