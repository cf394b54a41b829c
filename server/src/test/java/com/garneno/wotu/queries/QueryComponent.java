package com.garneno.wotu.queries;

import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;

import org.springframework.stereotype.Component;

/**
 * A component that process expressions may call, as the expression editor lists it.
 */
@BpmComponentDescription(author = "q", description = "查询组件", catalog = "测试", startId = "QS-CLASS")
public interface QueryComponent {

    @BpmComponentDescription(description = "金额合计", isRequire = true)
    long total(String billId);

    @Component
    class Impl implements QueryComponent {
        @Override
        public long total(String billId) {
            // Gives the length of the bill id, so "B-1" totals 3; a null id throws.
            return billId.length();
        }
    }
}
