/*
 * Exposes HTTP endpoints through which a signed-in user pages through training subjects and
 * submits a new one. `save` stores the subject with the current user as applicant and then links
 * it to one or more experts. It writes one `SubjectExpert` row per id in the comma-separated
 * `teacherId`, using the id the subject received on insert.
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.service.ISubjectExpertService;
import com.drarara.stuwork.training.service.ITrainSubjectService;
import com.drarara.stuwork.training.vo.TrainSubjectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/trainsubject")
@Api(value = "研修中心-专题负责人培训专题", tags = "研修中心-专题负责人培训专题接口")
@AllArgsConstructor
public class ApiTrainSubjectController extends BladeController {

    /**
     * Writes and reads the training subject rows themselves.
     */
    private final ITrainSubjectService trainSubjectService ;
    /**
     * Stores the link rows that join a subject to each of its experts.
     */
    private final ISubjectExpertService subjectExpertService ;

    /**
     * 自定义分页 研修中心-专题负责人培训专题
     */
    @ApiLog("自定义分页 研修中心-专题负责人培训专题")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入trainSubject")
    public R<IPage<TrainSubjectVO>> page(TrainSubjectVO trainSubject, Query query) {
        // Paging and filtering happen inside the service's custom query, which takes the VO as its
        // filter instead of a generic query wrapper.
        IPage<TrainSubjectVO> pages = trainSubjectService.selectTrainSubjectPage(Condition.getPage(query), trainSubject);
        return R.data(pages);
    }

    /**
     * 新增 研修中心-专题负责人培训专题
     */
    @ApiLog("新增 研修中心-专题负责人培训专题")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入trainSubject")
    public R save(@Valid @RequestBody TrainSubjectVO trainSubject) {
        // 申请人
        trainSubject.setApplicantId(SecureUtil.getUserId());
        // This insert must come before the expert loop, because each link row reads
        // `trainSubject.getId()`, which MyBatis-Plus fills in on insert.
        trainSubjectService.save(trainSubject);

        // 专家
        String teacherId = trainSubject.getTeacherId();
        // The blank check runs after the subject row has already been saved, so a blank
        // `teacherId` throws `ApiException` once the insert has been issued.
        if (StrUtil.isBlank(teacherId)){
            throw new ApiException("培训老师不能为空!");
        }else{
            // A non-blank input can still split to nothing: for example, "," or ",," gives an
            // empty array because Java drops trailing empty strings, so the length check skips the
            // loop and no expert is linked.
            String[] ids = teacherId.split(",");
            if (ids.length > 0) {
                for (String id:ids) {
                    SubjectExpert subjectExpert = new SubjectExpert();
                    // Each part must be a bare number. For example, "12,34" creates two link rows
                    // for experts 12 and 34, while " 34" or "a" makes `Long.valueOf` throw
                    // `NumberFormatException`.
                    subjectExpert.setExpertId(Long.valueOf(id));
                    subjectExpert.setSubjectId(trainSubject.getId());
                    subjectExpertService.save(subjectExpert);
                }
            }
        }
        // Success is reported without checking the boolean results of the saves.
        return R.status(true);
    }

}
