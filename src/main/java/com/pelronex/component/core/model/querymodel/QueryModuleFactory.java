/*
 * Spring service that looks up query model beans by bean name. It uses the application context
 * handed over by setApplicationContext, which must run before build. The two-argument build
 * overlays caller values onto the model's own parameter map, but only for keys that map already
 * has; other keys are ignored.
 */
package com.pelronex.component.core.model.querymodel;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * 查询模型工厂
 */
@Service
public class QueryModuleFactory implements ApplicationContextAware {

    private static Logger log = LoggerFactory.getLogger(QueryModuleFactory.class);

    @Override
	public void setApplicationContext(ApplicationContext appCtx)
			throws BeansException {
		this.appCtx = appCtx;
	}

	protected ApplicationContext appCtx;


    /**
     * Logs and returns null when no bean has that name. The cast throws ClassCastException if the
     * bean does not implement IQueryModule.
     */
    public IQueryModule build(String modelKey) {
        if (appCtx.containsBean(modelKey)) {
            return (IQueryModule) appCtx.getBean(modelKey);
        }

        log.error("在SPRING上下文中找不到名称为:" + modelKey + "的查询模型定义");
        return null;
    }

    public IQueryModule build(String modelKey, Map<String, String> params) {
        IQueryModule im = this.build(modelKey);
        if (im == null) {
            return null;
        }
        // With SingleQueryModule this is the model's own map rather than a copy, so the overrides
        // stay on that bean instance. A null params map throws NullPointerException in the loop
        // below.
        Map<String, String> localParams = im.getQueryParamers();
        for (String key : params.keySet()) {
            if (localParams.containsKey(key)) {
                localParams.remove(key);
                localParams.put(key, params.get(key));
            }
        }
        return im;
    }
}
