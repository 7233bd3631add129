/*
 * Exposes REST endpoints over sign records. Generic detail, page, update and submit calls use
 * MyBatis-Plus operations on the record service. Student and staff queries, and the signed or
 * unsigned lists, pass the request VO to custom service page queries. Personal history requires a
 * person id and person type before querying. New records go through the service's saveRecord, and
 * removal through deleteByIds, which both return their own response.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.SelfNucleicSignRecordDTO;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.service.INucleicSignRecordService;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;
import com.drarara.stuwork.daily.wrapper.NucleicSignRecordWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 核酸签到查询 控制器
 *
 */
@RestController
@RequestMapping("/nucleicsignrecord")
@PreAuth("permissionAll()")
@Api(value = "核酸签到查询", tags = "核酸签到查询")
@AllArgsConstructor
public class NucleicSignRecordController extends BladeController {

    private final INucleicSignRecordService nucleicSignRecordService;

    /**
     * 详情
     */
    @ApiLog("详情 核酸签到查询")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入nucleicSignRecord")
    public R<NucleicSignRecordVO> detail(NucleicSignRecord nucleicSignRecord) {
        // Conditions come from the request-bound entity fields, and the single match is converted
        // to a VO.
        NucleicSignRecord detail = nucleicSignRecordService.getOne(Condition.getQueryWrapper(nucleicSignRecord));
        return R.data(NucleicSignRecordWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 核酸签到查询")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<NucleicSignRecordVO>> list(NucleicSignRecord nucleicSignRecord, Query query) {
        // Query supplies the page number and size, the entity fields filter, and the wrapper
        // converts each row to a VO.
        IPage<NucleicSignRecord> pages = nucleicSignRecordService.page(Condition.getPage(query), Condition.getQueryWrapper(nucleicSignRecord));
        return R.data(NucleicSignRecordWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页---学生核酸签到明细查询")
    @GetMapping("/stuPage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<NucleicSignRecordVO>> stuPage(NucleicSignRecordVO nucleicSignRecord, Query query) {
        // Student sign detail query; the VO carries the filter fields and the service returns VOs,
        // so no wrapper is applied.
        IPage<NucleicSignRecordVO> stuPages = nucleicSignRecordService.selectNucleicSignRecordStuPage(Condition.getPage(query), nucleicSignRecord);
        return R.data(stuPages);
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页---学生核酸签到已签未签")
    @GetMapping("/ifSignedStuPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<NucleicSignRecordVO>> signedStuPage(NucleicSignRecordVO nucleicSignRecord, Query query) {
        // Student signed or unsigned list, with the VO as the filter passed to the service.
        IPage<NucleicSignRecordVO> stuPages = nucleicSignRecordService.selectNucleicSignedStuPage(Condition.getPage(query), nucleicSignRecord);
        return R.data(stuPages);
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页---教职工核酸签到明细查询")
    @GetMapping("/tchPage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<NucleicSignRecordVO>> tchPage(NucleicSignRecordVO nucleicSignRecord, Query query) {
        // Staff counterpart of stuPage, using the same VO filter with a separate service query.
        IPage<NucleicSignRecordVO> tchPages = nucleicSignRecordService.selectNucleicSignRecordTchPage(Condition.getPage(query), nucleicSignRecord);
        return R.data(tchPages);
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页---教职工核酸签到已签未签")
    @GetMapping("/ifSignedTchPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<NucleicSignRecordVO>> signedTchPage(NucleicSignRecordVO nucleicSignRecord, Query query) {
        // Staff counterpart of ifSignedStuPage.
        IPage<NucleicSignRecordVO> tchPages = nucleicSignRecordService.selectNucleicSignedTchPage(Condition.getPage(query), nucleicSignRecord);
        return R.data(tchPages);
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页--核酸签到个人签到历史查询")
    @GetMapping("/appLimitDetailPage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入nucleicSignRecord")
    public R<IPage<SelfNucleicSignRecordDTO>> appLimitDetailPage(NucleicSignRecordVO nucleicSignRecord, Query query) {
        // The checks run in order, so a request missing both values reports only the missing
        // person id.
        if(nucleicSignRecord.getPersonId()==null){
            return R.fail("人员id为空");
        }
        // Null, empty and whitespace-only types are all treated as missing.
        if(StringUtil.isBlank(nucleicSignRecord.getPersonType())){
            return R.fail("人员类型为空");
        }
        // The service returns SelfNucleicSignRecordDTO rows rather than VOs, one person's history
        // selected by id and type.
        return R.data(nucleicSignRecordService.selectRecordAppStuPage(Condition.getPage(query), nucleicSignRecord));
    }

    /**
     * 新增
     */
    @ApiLog("新增--核酸签到扫码添加记录并返回签到信息")
    @PostMapping("/save")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "新增", notes = "传入nucleicSignRecord")
    public R save(@Valid @RequestBody NucleicSignRecord nucleicSignRecord) {
        // The service both stores the scanned record and builds the reply with the sign
        // information, so its R is returned as is.
        return nucleicSignRecordService.saveRecord(nucleicSignRecord);
    }

    /**
     * 修改
     */
    @ApiLog("修改 核酸签到查询")
    @PostMapping("/update")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "修改", notes = "传入nucleicSignRecord")
    public R update(@Valid @RequestBody NucleicSignRecord nucleicSignRecord) {
        // Plain update by primary key; the boolean result becomes a success or failure status.
        return R.status(nucleicSignRecordService.updateById(nucleicSignRecord));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 核酸签到查询")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "新增或修改", notes = "传入nucleicSignRecord")
    public R submit(@Valid @RequestBody NucleicSignRecord nucleicSignRecord) {
        // MyBatis-Plus saveOrUpdate inserts when the id is null or not found, and updates
        // otherwise.
        return R.status(nucleicSignRecordService.saveOrUpdate(nucleicSignRecord));
    }

    /**
     * 删除
     */
    @ApiLog("删除 核酸签到查询")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Unlike code removal, no reference check is made here; the comma-separated ids go
        // straight to the service, which builds the response.
        return nucleicSignRecordService.deleteByIds(Func.toLongList(ids));
    }

}
