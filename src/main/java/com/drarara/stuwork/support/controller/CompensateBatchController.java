/*
 * Exposes REST endpoints for compensation batches: detail, plain and paged lists, create, update,
 * save-or-update with checks, removal, and lookup of open batches. Reads go straight to
 * ICompensateBatchService, and CompensateBatchWrapper turns entities into view objects. submit
 * rejects duplicate batch names, and refuses to edit a batch that student records already
 * reference, using ICompensateStudentService counts. getBatchUsable narrows the open batches to
 * those that match a student's grade, department and training level, fetched through
 * IStudentClient.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.wrapper.CompensateBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基层就业补偿批次表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/compensatebatch")
@Api(value = "基层就业补偿批次表", tags = "基层就业补偿批次表接口")
public class CompensateBatchController extends BladeController {

	private final ICompensateBatchService compensateBatchService;
    private final ICompensateStudentService compensateStudentService;
	/**
	 * The remote student lookup is used only to match open batches against one student's profile.
	 */
	private final IStudentClient studentClient;

	/**
	 * 基层就业补偿批次表 详情
	 */
	@ApiLog("详情 基层就业补偿批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入compensateBatch")
	public R<CompensateBatchVO> detail(CompensateBatch compensateBatch) {
		// Non-null fields bound from the query string become equality conditions for the single
		// batch lookup, and the result is converted to a VO.
		CompensateBatch detail = compensateBatchService.getOne(Condition.getQueryWrapper(compensateBatch));
		return R.data(CompensateBatchWrapper.build().entityVO(detail));
	}

	/**
	 * 基层就业补偿批次表 不分页
	 */
	@ApiLog("不分页 基层就业补偿批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页")
	public R<List<CompensateBatch>> list() {
		// Returns every batch, with no filtering or paging.
		List<CompensateBatch> list = compensateBatchService.list();
		return R.data(list);
	}

	/**
	 * 基层就业补偿批次表 分页
	 */
	@ApiLog("自定义分页 基层就业补偿批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入compensateBatch")
	public R<IPage<CompensateBatchVO>> page(CompensateBatchVO compensateBatch, Query query) {
		IPage<CompensateBatchVO> pages = compensateBatchService.selectCompensateBatchPage(Condition.getPage(query), compensateBatch);
		return R.data(pages);
	}

	/**
	 * 基层就业补偿批次表 新增
	 */
	@ApiLog("新增 基层就业补偿批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入compensateBatch")
	public R save(@Valid @RequestBody CompensateBatch compensateBatch) {
		// Unlike submit, save and update skip the duplicate-name and existing-application checks.
		return R.status(compensateBatchService.save(compensateBatch));
	}

	/**
	 * 基层就业补偿批次表 修改
	 */
	@ApiLog("修改 基层就业补偿批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入compensateBatch")
	public R update(@Valid @RequestBody CompensateBatch compensateBatch) {
		return R.status(compensateBatchService.updateById(compensateBatch));
	}

	/**
	 * 基层就业补偿批次表 新增或修改
	 */
	@ApiLog("新增或修改 基层就业补偿批次表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入compensateBatch")
	public R submit(@Valid @RequestBody CompensateBatchVO compensateBatch) {
		// A new batch, which has no id, is rejected when any batch already has the same name.
		if(compensateBatch.getId()==null){
			int count = compensateBatchService.count(Wrappers.<CompensateBatch>lambdaQuery().eq(CompensateBatch::getBatchName,compensateBatch.getBatchName()));
			if(count > 0){
				return R.fail("该批次已存在,不允许新增重复名称批次!");
			}
		}

		if(compensateBatch.getId()!= null){
			// An existing batch may keep its own name but cannot take another batch's name. It
			// also cannot be changed at all once any student record references its id.
			int count = compensateBatchService.count(Wrappers.<CompensateBatch>lambdaQuery().eq(CompensateBatch::getBatchName,compensateBatch.getBatchName()).ne(BasicEntity::getId,compensateBatch.getId()));
			if(count > 0){
				return R.fail("该批次已存在,不允许存在重复名称批次!");
			}
			int count1 = compensateStudentService.count(Wrappers.<CompensateStudent>lambdaQuery().eq(CompensateStudent::getBatchId,compensateBatch.getId()));
			if(count1 > 0){
				return R.fail("该批次下已存在学生申请,不允许修改!");
			}
		}
		// The VO reaches the service for insert or update only after every check has passed.
		return R.status(compensateBatchService.saveOrUpdateCompensateBatch(compensateBatch));
	}

	/**
	 * 基层就业补偿批次表 删除
	 */
	@ApiLog("删除 基层就业补偿批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is split on commas into Long values, and the service's own result is
		// returned unchanged.
		return compensateBatchService.deleteByIds(Func.toLongList(ids));
	}


	/**
	 * 获取可用批次
	 */
	@ApiLog("不分页 基层就业补偿批次表")
	@GetMapping("/getUsableBatch")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "不分页")
	public R<List<CompensateBatchVO>> getUsableBatch() {
		List<CompensateBatchVO> list = compensateBatchService.getUsableBatch();
		return R.data(list);
	}

    /**
     * 获取学生可申请批次
     */
    @ApiLog("获取学生可申请批次 ")
    @GetMapping("/getBatchUsable")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取学生可申请批次")
    public R getBatchUsable(@RequestParam Long studentId) {
        // 获取可用批次
        List<CompensateBatchVO> list = compensateBatchService.getUsableBatch();
        // 没有可用的批次
        if(list==null || list.isEmpty()){
            // A null or empty list of open batches is returned as it is, so no student lookup
            // happens.
            return R.data(list);
        }
        // 筛选出该学生可以申请的批次
        list = list.stream().filter(batch -> {
            // Each batch goes through the wrapper to get its grade, department and training-level
            // lists.
            CompensateBatchVO batchVO = CompensateBatchWrapper.build().entityVO(batch);
            // The student is fetched inside the filter, so the remote call runs once for every
            // open batch.
            R<StudentDTO> studentDto = studentClient.getStudentById(String.valueOf(studentId));
            // A batch is kept only if its grade contains the student's grade as text, its
            // department list contains the student's deptId, and its training-level list contains
            // the student's level.
            if(studentDto!=null && studentDto.getData()!=null){
                StudentDTO data = studentDto.getData();
                // 学生的年级
                Integer grade = data.getGrade();
                // 学生的培养层次
                String trainingLevel = data.getTrainingLevel();
                // 申请的学生所属学院
                Long deptId = data.getDeptId();
                // 保留年级、学院、培养层次都满足条件的批次
                return batchVO.getGrade().contains(String.valueOf(grade)) && batchVO.getDeptIdList().contains(deptId) && batchVO.getTrainingLevelList().contains(trainingLevel);
            }else{
                // A missing student aborts the whole request with a ServiceException rather than
                // returning an empty list.
                throw new ServiceException("该学生不存在!");
            }
        }).collect(Collectors.toList());

        // 返回可申请的批次
        return R.data(list);
    }
}
