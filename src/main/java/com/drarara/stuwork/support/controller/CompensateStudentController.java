/*
 * Serves the per-student entries of compensation batches. Detail, list, save, update and remove
 * pass straight to ICompensateStudentService. Submit first loads rows for the same student and
 * batch: it refuses a new entry that clashes with one, and it refuses an amount change once
 * ICompensateRecordService holds payment records for that pair. updateStatus writes one status to
 * many ids, importCompensateStudent hands an Excel upload to a read listener, and checkBatchUsable
 * tests a student fetched through IStudentClient against a batch's open dates, grades, departments
 * and training levels.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.excel.listener.CompensateStudentTemplateReadListener;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.vo.CompensateStudentVO;
import com.drarara.stuwork.support.wrapper.CompensateBatchWrapper;
import com.drarara.stuwork.support.wrapper.CompensateStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 基层就业补偿学生资助表
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/compensatestudent")
@Api(value = "基层就业补偿学生资助表", tags = "基层就业补偿学生资助表接口")
public class CompensateStudentController extends BladeController {

	/**
	 * Final dependencies, set once through the Lombok-generated constructor.
	 */
	private final ICompensateStudentService compensateStudentService;
	private final ICompensateRecordService compensateRecordService;
	private final ICompensateBatchService batchService;
	private final IStudentClient studentClient;
	/**
	 * 详情
	 *
	 */
	@ApiLog("详情 基层就业补偿学生资助表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入compensateStudent")
	public R<CompensateStudentVO> detail(CompensateStudent compensateStudent) {
		// Each non-null field of the request object becomes an equality condition; getOne throws
		// when more than one row matches.
		CompensateStudent detail = compensateStudentService.getOne(Condition.getQueryWrapper(compensateStudent));
		return R.data(CompensateStudentWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 *
	 */
	@ApiLog("分页 基层就业补偿学生资助表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入compensateStudent")
	public R<IPage<CompensateStudentVO>> list(CompensateStudent compensateStudent, Query query) {
		// Equality filter on the non-null fields, paged by the size and page number in query.
		IPage<CompensateStudent> pages = compensateStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(compensateStudent));
		// pageVO keeps the paging totals and turns each record into a CompensateStudentVO.
		return R.data(CompensateStudentWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 *
	 */
	@ApiLog("自定义分页 基层就业补偿学生资助表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入compensateStudent")
	public R<IPage<CompensateStudentVO>> page(CompensateStudentVO compensateStudent, Query query) {
		// The service runs its own query and returns VOs directly, so no wrapper step follows.
		IPage<CompensateStudentVO> pages = compensateStudentService.selectCompensateStudentPage(Condition.getPage(query), compensateStudent);
		return R.data(pages);
	}

	/**
	 * 新增
	 *
	 */
	@ApiLog("新增 基层就业补偿学生资助表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入compensateStudent")
	public R save(@Valid @RequestBody CompensateStudent compensateStudent) {
		// Inserts without the duplicate check that submit performs.
		return R.status(compensateStudentService.save(compensateStudent));
	}

	/**
	 * 修改
	 *
	 */
	@ApiLog("修改 基层就业补偿学生资助表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入compensateStudent")
	public R update(@Valid @RequestBody CompensateStudent compensateStudent) {
		// Updates by id without the locked-amount check that submit performs.
		return R.status(compensateStudentService.updateById(compensateStudent));
	}

	/**
	 * 新增或修改
	 *
	 */
	@ApiLog("新增或修改 基层就业补偿学生资助表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入compensateStudent")
	public R submit(@Valid @RequestBody CompensateStudent compensateStudent) {
		// Rows already stored for this student in this batch; submit's two checks below both rely
		// on them.
		List<CompensateStudent> list = compensateStudentService.list(Wrappers.<CompensateStudent>lambdaQuery().eq(CompensateStudent::getStudentId, compensateStudent.getStudentId()).eq(CompensateStudent::getBatchId, compensateStudent.getBatchId()));
		// With no id the request is a new entry, so any match is a duplicate: a second entry for
		// the same student and batch is refused.
		if(compensateStudent.getId()==null&&list!=null&&!list.isEmpty()){
			throw new ServiceException("该批次下该学生已存在申请记录,不允许重复新增!");
		}
		// A non-empty list reaches this point only for an update, because a new entry with a match
		// has already thrown.
		if (list != null && !list.isEmpty()) {
			CompensateStudent compensateStudent1 = list.get(0);
			// Only a change to the amount triggers the record check; edits to other fields pass.
			if(!compensateStudent1.getAmount().equals(compensateStudent.getAmount())){
				// Payment records are matched on the same batch and student pair.
				int count = compensateRecordService.count(Wrappers.<CompensateRecord>lambdaQuery().eq(CompensateRecord::getBatchId, compensateStudent.getBatchId()).eq(CompensateRecord::getStudentId, compensateStudent.getStudentId()));
					if(count>0){
						// Even one payment record freezes the amount of this entry.
						throw new ServiceException("该学生名单已存在资助记录，不允许修改应发总金额");
					}
			}
		}
		// Inserts when the id is null and otherwise updates the row with that id.
		return R.status(compensateStudentService.saveOrUpdate(compensateStudent));
	}


	/**
	 * 删除
	 *
	 */
	@ApiLog("删除 基层就业补偿学生资助表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is split on commas into Longs; the service builds the response itself.
		return compensateStudentService.deleteByIds(Func.toLongList(ids));

	}

	/**
	 * 修改资助状态
	 *
	 */
	@ApiLog("修改资助状态 ")
	@PostMapping("/updateStatus")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "修改资助状态 ")
	public R updateStatus(@RequestParam String ids, @RequestParam String status) {
		// ids such as "4,7,9" become three Longs.
		List<Long> idList = Func.toLongList(ids);
		// Both counts come from the input and not from the update: three ids report 3 successes
		// and 0 failures.
		int cntSuccess = idList.size(); //成功个数
		int cntFail = 0; //失败个数
		// A single UPDATE sets the same status on every listed id.
		compensateStudentService.update(Wrappers.<CompensateStudent>lambdaUpdate().in(BasicEntity::getId, idList).set(CompensateStudent::getStatus, status));

		// StrUtil.format fills the {} placeholders in order.
		return R.success(StrUtil.format("操作成功，修改资助状态成功{}条，失败{}条", cntSuccess, cntFail));
	}

	/**
	 * 获取学生资助详情
	 */
	@ApiLog("获取学生资助详情 ")
	@GetMapping("/getCompensateDetail")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取学生资助详情")
	public R getCompensateDetail(@RequestParam Long id) {
		// The service assembles the whole detail for this entry id.
		return R.data(compensateStudentService.getCompensateDetail(id));
	}

	/**
	 * 学工处导入 资助学生名单
	 */
	@ApiLog("学工处导入 资助学生名单")
	@PostMapping(value = "/importCompensateStudent")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学工处导入 资助学生名单")
	public R importCompensateStudent(@RequestParam MultipartFile file) {
		// A new listener is built for each upload, with the current user and both services, so
		// whatever it gathers belongs to this file only.
		CompensateStudentTemplateReadListener listener = new CompensateStudentTemplateReadListener(SecureUtil.getUser(),compensateStudentService,batchService);
		// The template object tells the import which sheet layout to read rows against.
		return ExcelImportUtils.importExcel(file, listener, new CompensateStudentTemplate());
	}
	/**
	* @description 校验申请批次学生是否可以申请
	*/
	@GetMapping("/checkBatchUsable")
	@ApiOperationSupport(order = 11)
	@ApiLog(value = "校验申请批次学生是否可以申请 ")
	@ApiOperation(value = "校验申请批次学生是否可以申请")
	public R checkBatchUsable(@RequestParam Long studentId, @RequestParam Long batchId) {
		// The batch must exist and be open today. Both bounds are compared with today's midnight,
		// so a batch whose start and end are both today's midnight counts as open all day.
		CompensateBatch batch = batchService.getOne(Wrappers.<CompensateBatch>lambdaQuery().eq(BasicEntity::getId,batchId).ge(CompensateBatch::getEndDate,DateUtil.beginOfDay(new Date())).le(CompensateBatch::getStartDate,DateUtil.beginOfDay(new Date())));
		// A missing, not yet started or already ended batch falls through to false.
		if (null!=batch){
			CompensateBatchVO batchVO = CompensateBatchWrapper.build().entityVO(batch);
			// The student is looked up remotely by id, passed as a string.
			R<StudentDTO> studentDto = studentClient.getStudentById(String.valueOf(studentId));
			// An unknown student also yields false here, where getBatchUsable in the batch
			// controller throws instead.
			if(studentDto!=null&&studentDto.getData()!=null){
				StudentDTO data = studentDto.getData();
				// The grade is an Integer and is compared as text below, so grade 3 must appear as
				// "3" in the batch's grades.
				Integer grade = data.getGrade();
				String trainingLevel = data.getTrainingLevel();
				Long deptId = data.getDeptId();
				// All three conditions must hold, and evaluation stops at the first one that
				// fails.
				return R.data(batchVO.getGrade().contains(String.valueOf(grade)) && batchVO.getDeptIdList().contains(deptId) && batchVO.getTrainingLevelList().contains(trainingLevel));
			}
		}
		// Every path that does not find both the batch and the student ends here.
		return R.data(false);
	}
}
