/*
 * Exposes HTTP endpoints for compensation batch records. Lookups and plain CRUD go straight to the
 * batch service, while submit and getBatchUsable run their own checks first. Submit asks the batch
 * service about duplicate names and the student-application service about existing applications,
 * then passes the VO to the service's save-or-update. getBatchUsable takes the service's usable
 * batches and keeps only those matching a student's grade, department and training level, which it
 * reads through the remote student client.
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

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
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
 * 基层就业补偿批次表 控制器
 *
 */
@RestController
@RequestMapping("/compensatebatch")
@PreAuth("permissionAll()")
@Api(value = "基层就业补偿批次表", tags = "基层就业补偿批次表接口")
public class CompensateBatchController extends BladeController {

	/**
	 * Used for batch lookups, duplicate-name counts and the final save or delete.
	 */
	private final ICompensateBatchService compensateBatchService;
	/**
	 * Consulted only by submit, to count applications already tied to a batch.
	 */
	private final ICompensateStudentService compensateStudentService;
	/**
	 * Remote student lookup used by getBatchUsable.
	 */
	private final IStudentClient studentClient;

	@ApiLog("详情 基层就业补偿批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入compensateBatch")
	public R<CompensateBatchVO> detail(CompensateBatch compensateBatch) {
		CompensateBatch detail = compensateBatchService.getOne(Condition.getQueryWrapper(compensateBatch));
		return R.data(CompensateBatchWrapper.build().entityVO(detail));
	}

	@ApiLog("不分页 基层就业补偿批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页")
	public R<List<CompensateBatch>> list() {
		List<CompensateBatch> list = compensateBatchService.list();
		return R.data(list);
	}

	@ApiLog("自定义分页 基层就业补偿批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入compensateBatch")
	public R<IPage<CompensateBatchVO>> page(CompensateBatchVO compensateBatch, Query query) {
		// Paging comes from Query, and filtering and VO mapping are done by the service's custom
		// query, so no wrapper conversion follows.
		IPage<CompensateBatchVO> pages = compensateBatchService.selectCompensateBatchPage(Condition.getPage(query),compensateBatch);
		return R.data(pages);
	}

	@ApiLog("新增 基层就业补偿批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入compensateBatch")
	public R save(@Valid @RequestBody CompensateBatch compensateBatch) {
		return R.status(compensateBatchService.save(compensateBatch));
	}

	@ApiLog("修改 基层就业补偿批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入compensateBatch")
	public R update(@Valid @RequestBody CompensateBatch compensateBatch) {
		return R.status(compensateBatchService.updateById(compensateBatch));
	}

	@ApiLog("新增或修改 基层就业补偿批次表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入compensateBatch")
	public R submit(@Valid @RequestBody CompensateBatchVO compensateBatch) {
		// A new batch (no id) is rejected when any existing batch already has the same name.
		if(compensateBatch.getId()==null){
			int count = compensateBatchService.count(Wrappers.<CompensateBatch>lambdaQuery().eq(CompensateBatch::getBatchName, compensateBatch.getBatchName()));
			if(count>0){
				return R.fail("该批次已存在,不允许新增重复名称批次!");
			}
		}
		if(compensateBatch.getId()!=null){
			// For an edit, the name check leaves out the batch's own row, so an unchanged name
			// passes. For example, renaming batch 5 to a name held by batch 7 fails.
			int count = compensateBatchService.count(Wrappers.<CompensateBatch>lambdaQuery().eq(CompensateBatch::getBatchName, compensateBatch.getBatchName()).ne(CompensateBatch::getId, compensateBatch.getId()));
			if(count>0){
				return R.fail("该批次已存在,不允许存在重复名称批次!");
			}
			// Edits are refused once any student application references this batch id, so a batch
			// can only change while it has no applications.
			int count1 = compensateStudentService.count(Wrappers.<CompensateStudent>lambdaQuery().eq(CompensateStudent::getBatchId, compensateBatch.getId()));
			if(count1>0){
				return R.fail("该批次下已存在学生申请,不允许修改!");
			}
		}
		return R.status(compensateBatchService.saveOrUpdateCompensateBatch(compensateBatch));
	}

	@ApiLog("删除 基层就业补偿批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the response itself, so its R is returned unchanged. ids is a
		// comma-separated string turned into Longs.
		return compensateBatchService.deleteByIds(Func.toLongList(ids));
	}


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
		// Starts from the same usable batches as getUsableBatch. A null or empty list is returned
		// without looking up the student, so an unknown id only fails when at least one batch
		// exists.
		List<CompensateBatchVO> list = compensateBatchService.getUsableBatch();
		if(list!=null&&!list.isEmpty()){
			//按学生的年级、学院和培养层次过滤批次
			list = list.stream().filter(batch -> {
				CompensateBatchVO batchVO = CompensateBatchWrapper.build().entityVO(batch);
				// The student is fetched inside the filter, so this remote call runs once per
				// usable batch.
				R<StudentDTO> studentDto = studentClient.getStudentById(String.valueOf(studentId));
				if (studentDto != null && studentDto.getData() != null) {
					StudentDTO data = studentDto.getData();
					Integer grade = data.getGrade();
					String trainingLevel = data.getTrainingLevel();
					Long deptId = data.getDeptId();
					// A batch is kept only if all three match. For example, a grade-2021 student
					// in department 7 keeps a batch with grade 2021 and departments [3, 7] only if
					// the student's training level is also in the batch's list.
					return batchVO.getGrade().equals(grade) &&
							batchVO.getDeptIdList().contains(deptId) &&
							batchVO.getTrainingLevelList().contains(trainingLevel);
				}else {
					// A missing response or empty data aborts the whole request instead of
					// dropping just this batch.
					throw new ServiceException("该学生不存在!");
				}
			}).collect(Collectors.toList());
		}
		return R.data(list);
	}

	public CompensateBatchController(final ICompensateBatchService compensateBatchService,
			final ICompensateStudentService compensateStudentService, final IStudentClient studentClient) {
		this.compensateBatchService = compensateBatchService;
		this.compensateStudentService = compensateStudentService;
		this.studentClient = studentClient;
	}

}
