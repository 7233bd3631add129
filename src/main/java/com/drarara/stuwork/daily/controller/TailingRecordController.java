/*
 * Exposes REST endpoints under /tailingrecord for tracking records of students flagged for
 * attention. Each handler delegates to ITailingRecordService and wraps the result in SpringBlade's
 * R response. Read endpoints return view objects built by the service, while save, update and
 * remove report only success or failure through R.status. The page and attention-type dictionary
 * endpoints need a student id and return a null payload without calling the service when it is
 * missing.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.TailingRecord;
import com.drarara.stuwork.daily.service.ITailingRecordService;
import com.drarara.stuwork.daily.vo.TailingRecordVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生跟踪记录 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tailingrecord")
@PreAuth("permissionAll()")
@Api(value = "重点学生跟踪记录", tags = "重点学生跟踪记录接口")
public class TailingRecordController extends BladeController {

    /**
     * Not final, yet still set through the Lombok all-args constructor that Spring uses for
     * injection.
     */
    private ITailingRecordService tailingRecordService;

    /**
     * The service's getDetail builds the whole view object, and a missing id is passed to it
     * unchanged.
     */
    @ApiLog("详情 重点学生跟踪记录")
    @GetMapping("detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入id")
    public R<TailingRecordVO> detail(Long id) {
        TailingRecordVO detail = tailingRecordService.getDetail(id);
        return R.data(detail);
    }


    @ApiLog("自定义分页 重点学生跟踪记录")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入tailingRecord")
    public R<IPage<TailingRecordVO>> page(TailingRecordVO tailingRecord, Query query) {
        // Without a studentId the endpoint returns a null payload instead of paging every
        // student's records, so /page?current=1&size=10 alone yields data null.
        if(Objects.isNull(tailingRecord.getStudentId())){
            return R.data(null);
        }
        // Condition.getPage turns the query's current and size into a MyBatis-Plus page, which the
        // service fills with view objects.
        IPage<TailingRecordVO> pages = tailingRecordService.selectTailingRecordPage(Condition.getPage(query), tailingRecord);
        return R.data(pages);
    }


    @ApiLog("新增 重点学生跟踪记录")
    @PostMapping("/save")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增", notes = "传入tailingRecord")
    public R save(@Valid @RequestBody TailingRecord tailingRecord) {
        return R.status(tailingRecordService.save(tailingRecord));
    }

    @ApiLog("修改 重点学生跟踪记录")
    @PostMapping("/update")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "修改", notes = "传入tailingRecord")
    public R update(@Valid @RequestBody TailingRecord tailingRecord) {
        return R.status(tailingRecordService.updateById(tailingRecord));
    }

    /**
     * Unlike save and update, this takes the view object, and the service's saveOrUpdate decides
     * between insert and update.
     */
    @ApiLog("新增或修改 重点学生跟踪记录")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "新增或修改", notes = "传入tailingRecord")
    public R submit(@Valid @RequestBody TailingRecordVO tailingRecordVO) {
        return R.status(tailingRecordService.saveOrUpdate(tailingRecordVO));
    }

    
    @ApiLog("删除 重点学生跟踪记录")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string, so "3,7" becomes [3, 7] before the service deletes
        // those rows.
        return R.status(tailingRecordService.deleteLogic(Func.toLongList(ids)));
    }


    @ApiLog("获取对应重点学生的关注类型字段")
    @GetMapping("attention/dict")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "关注类型字典", notes = "传入studentId")
    public R<List<Map<String, String>>> getAttentionTypeDict(Long studentId) {
        // The guard matches page: with no studentId the payload is null and the service is never
        // called.
        if(Objects.isNull(studentId)){
            return R.data(null);
        }
        return R.data(tailingRecordService.getAttentionTypeDict(studentId));
    }

    /**
     * The bound studentId and attentionType go straight to setVODate, which builds the returned
     * view object.
     */
    @ApiLog("获取初始化数据")
    @GetMapping("init/data")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取初始化数据", notes = "传入studentId，attentionType")
    public R<TailingRecordVO> getInitData(TailingRecord tailingRecord) {
        return R.data(tailingRecordService.setVODate(tailingRecord));
    }


}
