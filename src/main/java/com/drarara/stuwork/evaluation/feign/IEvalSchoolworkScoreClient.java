/*
 * Feign client that calls the drarara-stuwork-evaluation service for the schoolwork score rows
 * that match the fields set in a filter object.
 */
package com.drarara.stuwork.evaluation.feign;

import com.drarara.stuwork.evaluation.entity.EvalSchoolworkScore;
import com.drarara.stuwork.evaluation.vo.EvalSchoolworkScoreVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 综合测评-学业成绩表 Feign接口类
 *
 */
@FeignClient(
        value = "drarara-stuwork-evaluation"
)
public interface IEvalSchoolworkScoreClient {

    String API_PREFIX = "/client";
    /**
     * The service is called at /client/get-stu-schoolwork-score, so editing this string changes
     * the remote URL.
     */
    String GET_STU_SCHOOLWORK_SCORE = API_PREFIX + "/get-stu-schoolwork-score";

    /**
     * The VO parameter has no binding annotation, so the Feign contract sends it as the request
     * body, not as query parameters.
     */
    @GetMapping(GET_STU_SCHOOLWORK_SCORE)
    R<List<EvalSchoolworkScore>> getStuSchoolworkScore (EvalSchoolworkScoreVO evalSchoolworkScoreVO);
}
