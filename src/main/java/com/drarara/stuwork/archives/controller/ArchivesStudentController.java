/*
 * Serves REST endpoints for student archive-material records: paged and detail reads, save, rebut,
 * filing, confirmation, batch updates, deletion and Excel import by tutor or by manager. The batch
 * endpoints take comma-separated studentIds, and when that is blank they fall back to the students
 * matched by an ArchivesStudentVO filter through selectArchivesStudentList. Each record carries a
 * confirmation flag and a filing status. Tutor batch confirmation sets the flag to "1", rebut sets
 * it to "2", and filing sets the status to "2".
 */
package com.drarara.stuwork.archives.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.listener.ArchivesStudentTemplateManagerReadListener;
import com.drarara.stuwork.daily.excel.listener.ArchivesStudentTemplateTutorReadListener;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 档案管理学生记录表 控制器
 */
@RestController
@RequestMapping("/archivesstudent")
@Api(value = "档案管理学生记录表", tags = "档案管理学生记录表接口")
public class ArchivesStudentController extends BladeController {

	/**
	 * Handles every archive-record read and write made by these endpoints.
	 */
	private final IArchivesStudentService archivesStudentService;
	/**
	 * Used only by enabledItems, to load the material categories handed to the import listeners.
	 */
	private final IArchivesItemService archivesItemService;

	/**
	 * 详情
	 */
	@ApiLog(value = "详情 档案管理学生记录表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesStudent")
	public R<List<ArchivesStudentVO>> detail(Long studentId) {
	    // hutool Assert throws IllegalArgumentException with this message when studentId is
	    // missing from the request.
	    Assert.notNull(studentId,"学生id不能为空!");
	    List<ArchivesStudentVO> archivcesDetail = archivesStudentService.getArchivcesDetail(studentId);
		return R.data(archivcesDetail);
	}

	/**
	 * 分页
	 */
	@ApiLog(value = "分页 档案管理学生记录表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesStudent")
	public R<IPage<ArchivesStudentVO>> list(ArchivesStudent archivesStudent, Query query) {
		// Condition.getQueryWrapper builds the filter from the entity's populated fields, and the
		// wrapper turns the entity page into a VO page.
		IPage<ArchivesStudent> pages = archivesStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesStudent));
		return R.data(ArchivesStudentWrapper.build().pageVO(pages));
	}

	/**
	 * 分页
	 */
	@ApiLog(value = "自定义分页 档案管理学生记录表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesStudent")
	public R<IPage<ArchivesStudentVO>> page(ArchivesStudentVO archivesStudent, Query query) {
		// Both paging and filtering are delegated to the service's custom query rather than to the
		// generic wrapper used by list.
		IPage<ArchivesStudentVO> pages = archivesStudentService.selectArchivesStudentPage(Condition.getPage(query), archivesStudent);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog(value = "新增 档案管理学生记录表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesStudent")
	public R save(@Valid @RequestBody ArchivesStudent archivesStudent) {
		return R.status(archivesStudentService.save(archivesStudent));
	}

	/**
	 * 驳回
	 */
	@ApiLog(value = "驳回 档案管理学生记录表")
	@PostMapping("/rebut")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesStudent")
	public R rebut(@RequestParam String studentIds, @RequestBody ArchivesStudentVO archivesStudent) {
		// Target students are the explicit comma-separated ids or, when those are blank, the
		// student id of every row matched by the body filter.
		List<Long> studentIdsList = new ArrayList<>();
		int cntSuccess = 0;
		if (StrUtil.isBlank(studentIds)) {
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if (voList != null && !voList.isEmpty()) {
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		} else {
			studentIdsList = Func.toLongList(studentIds);
		}
		// Collects the failure messages, which are returned inside the summary text.
		StringBuilder note = new StringBuilder();
		for (Long studentId : studentIdsList) {
			List<ArchivesStudent> list = archivesStudentService.list(Wrappers
				.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, studentId));
			// If a student has no records, a note is appended and the break ends the whole loop,
			// so any later students are not processed.
			if (list == null || list.isEmpty()) {
				note.append("请检查该学生是否有档案材料记录！");
				break;
			}
			for (ArchivesStudent arch : list) {
				// Unconfirmed ("0") records cannot be rebutted, and the break skips this student's
				// remaining records and moves on to the next student.
				if ("0".equals(arch.getArchivesConfirm())) {
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo() + " 该学号学生档案未确认,请联系辅导员进行确认;").append("\r\n");
					break;
				}
				// Only records with status "1", the not-yet-filed state named in the message, may
				// be rebutted.
				if (!"1".equals(arch.getStatus())) {
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo() + " 该学号学生档案为非未建档状态,不可进行驳回操作;").append("\r\n");
					break;
				}
				// Marks the record rebutted ("2") and stores the shared reason taken from the
				// request body.
				arch.setArchivesConfirm("2");
				arch.setAgainstReason(archivesStudent.getAgainstReason());
				boolean b = archivesStudentService.updateById(arch);
				if (b) {
					// Counted once for each updated record, so a student with three records adds
					// three.
					cntSuccess++;
				}
			}
		}
		// The failure figure is the number of target students minus cntSuccess, and note holds the
		// collected messages.
		return R.success(StrUtil.format("操作成功，成功{}条学生，失败{}条学生 ({})",
			cntSuccess, studentIdsList.size() - cntSuccess, note.toString()));
	}

	/**
	 * 建档
	 */
	@ApiLog(value = "建档 档案管理学生记录表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "studentIds")
	public R update(@RequestParam String studentIds, ArchivesStudentVO archivesStudent) {
		// Resolves targets the same way as rebut, but the filter is bound from request parameters
		// rather than from the body.
		List<Long> studentIdsList = new ArrayList<>();
		int cntSuccess = 0;
		if (StrUtil.isBlank(studentIds)) {
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if (voList != null && !voList.isEmpty()) {
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		} else {
			studentIdsList = Func.toLongList(studentIds);
		}
		StringBuilder note = new StringBuilder();
		for (Long studentId : studentIdsList) {
			List<ArchivesStudent> list = archivesStudentService.list(Wrappers
				.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, studentId));
			// As in rebut, a student without records ends the loop.
			if (list == null || list.isEmpty()) {
				note.append("请检查该学生是否有档案材料记录！");
				break;
			}
			for (ArchivesStudent arch : list) {
				// An unconfirmed record blocks filing for this student, and that student's
				// remaining records are skipped.
				if ("0".equals(arch.getArchivesConfirm())) {
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo() + " 档案未确认,辅导员处确认后方可建档;").append("\r\n");
					break;
				}
				// Status "2" marks the record filed, and unlike rebut the current status is not
				// checked first.
				arch.setStatus("2");
				boolean b = archivesStudentService.updateById(arch);
				if (b) {
					cntSuccess++;
				}
			}
		}
		return R.success(StrUtil.format("操作成功，成功{}条学生，失败{}条学生 ({})",
			cntSuccess, studentIdsList.size() - cntSuccess, note.toString()));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog(value = "新增或修改 档案管理学生记录表,确认档案或更新档案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "单个学生确认和更新均为材料数量覆盖操作")
	public R submit(@Valid @RequestBody List<ArchivesStudent> archivesStudents) {
		// Returns the service's R unchanged, so status and message come from saveOrUpdateArchives.
		return archivesStudentService.saveOrUpdateArchives(archivesStudents);
	}

	/**
	 * 删除
	 */
	@ApiLog(value = "删除 档案管理学生记录表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入studentIds")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
		// A blank id list is answered through R.data with the message as payload, and nothing is
		// deleted.
		if (StrUtil.isBlank(studentIds)) {
			return R.data("学生ID不能为空！");
		}
		// Func.toLongList parses the comma-separated ids, and the service builds the response.
		return archivesStudentService.deleteByIds(Func.toLongList(studentIds));
	}

	/**
	 * 辅导员导入
	 */
	@ApiLog(value = "辅导员导入 档案管理学生记录表")
	@PostMapping("/importExcelByTutor")
	@ApiOperationSupport(order = 7)
	@ApiOperation("辅导员导入")
	public R importExcelByTutor(@RequestParam MultipartFile file) {
		// The tutor listener receives the current user, the record service and the categories
		// enabled at the time of this request. ExcelImportUtils reads the file against
		// ArchivesStudentTemplate and feeds its rows to the listener.
		ArchivesStudentTemplateTutorReadListener listener = new ArchivesStudentTemplateTutorReadListener(SecureUtil.getUser(), archivesStudentService, enabledItems());
		return ExcelImportUtils.importExcel(file, listener, new ArchivesStudentTemplate());
	}

	/**
	 * 学工处导入
	 */
	@ApiLog(value = "学工处导入 档案管理学生记录表")
	@PostMapping("/importExcelByManager")
	@ApiOperationSupport(order = 7)
	@ApiOperation("学工处导入")
	public R importExcelByManager(@RequestParam MultipartFile file) {
		// Same flow as the tutor import; only the listener class differs.
		ArchivesStudentTemplateManagerReadListener listener = new ArchivesStudentTemplateManagerReadListener(SecureUtil.getUser(), archivesStudentService, enabledItems());
		return ExcelImportUtils.importExcel(file, listener, new ArchivesStudentTemplate());
	}

	/**
	 * 辅导员,批量确认档案
	 */
	@ApiLog(value = "档案管理学生记录表,批量确认档案")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesDetails")
	public R submitBatch(@Valid @RequestBody List<ArchivesStudent> archivesStudents, @RequestParam String studentIds, ArchivesStudentVO archivesStudent) {
		// Targets come from studentIds or, when those are blank, from the parameter-bound filter,
		// and this lookup runs before the body is checked for emptiness.
		List<Long> studentIdsList = new ArrayList<>();
		if (StrUtil.isBlank(studentIds)) {
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if (voList != null && !voList.isEmpty()) {
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		} else {
			studentIdsList = Func.toLongList(studentIds);
		}
		// An empty material list returns a message through R.data without changing any record.
		if (archivesStudents == null || archivesStudents.isEmpty()) {
			return R.data("传递参数不能为空");
		}
		List<ArchivesStudent> list = new ArrayList<>();
		for (Long studentId : studentIdsList) {
			// Sets archivesConfirm to "1" on all existing records of this student at once, before
			// the records built below are saved.
			archivesStudentService.update(Wrappers.<ArchivesStudent>lambdaUpdate().set(ArchivesStudent::getArchivesConfirm, "1")
				.eq(ArchivesStudent::getStudentId, studentId));
			archivesStudents.forEach(ar -> {
				// Each template record is copied for every student so that each student gets its
				// own objects; with 2 students and 3 template records the list holds 6 records.
				ArchivesStudent student = BeanUtil.copy(ar, ArchivesStudent.class);
				student.setStudentId(studentId);
				list.add(student);
			});
		}
		// All the built records are saved in one service call.
		return archivesStudentService.saveOrUpdateArchives(list);
	}

	/**
	 * 学工处,批量更新档案
	 */
	@ApiLog(value = "档案管理学生记录表,批量更新档案")
	@PostMapping("/submitBatchByManager")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesDetails")
	public R submitBatchByManager(@Valid @RequestBody List<ArchivesStudent> archivesStudents, @RequestParam String studentIds, ArchivesStudentVO archivesStudent) {
		// Resolves targets the same way as submitBatch, but unlike it, writes no confirmation flag
		// before saving.
		List<Long> studentIdsList = new ArrayList<>();
		if (StrUtil.isBlank(studentIds)) {
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if (voList != null && !voList.isEmpty()) {
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		} else {
			studentIdsList = Func.toLongList(studentIds);
		}
		if (archivesStudents == null || archivesStudents.isEmpty()) {
			return R.data("传递参数不能为空");
		}
		List<ArchivesStudent> list = new ArrayList<>();
		for (Long studentId : studentIdsList) {
			archivesStudents.stream().forEach(ar -> {
				ar.setStudentId(studentId);
				list.add(ar);
			});
		}
		// Hands the combined list to the manager-specific batch save and returns its R as is.
		return archivesStudentService.saveOrUpdateBatchArchivesByManager(list);
	}

	/**
	 * Reports a student's archive status as a one-entry map {status: value} taken from the first
	 * of the student's records, or null data when there are none.
	 */
	@ApiLog(value = "档案状态 档案管理学生记录表")
	@GetMapping("/getArchivesStatus")
	@ApiOperationSupport(order = 7)
	@ApiOperation("档案状态")
	public R getArchivesStatus(Long studentId){
		Assert.notNull(studentId,"学生id不能为空!");
		List<ArchivesStudentVO> archivcesDetail = archivesStudentService.getArchivcesDetail(studentId);
		if (archivcesDetail == null || archivcesDetail.isEmpty()) {
			return R.data(null);
		}
		// Each record becomes a one-entry map and duplicates collapse while list order is kept, so
		// statuses 1, 2, 1 give [{status=1}, {status=2}] and the response is {status=1}.
		List<HashMap<String, String>> list = archivcesDetail.stream().map(item -> {
			HashMap<String, String> map = new HashMap<>();
			map.put("status", item.getStatus());
			return map;
		}).distinct().collect(Collectors.toList());
		return R.data(list.get(0));
	}

	/**
	 * 启用的档案材料类别，按创建时间排序（导入模板的材料列）
	 */
	private List<ArchivesItem> enabledItems() {
		// Keeps categories whose isEnable is "1", ordered oldest first by creation time.
		return archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable, "1")
			.orderByAsc(ArchivesItem::getCreateTime));
	}

	/**
	 * Spring injects both services through this single constructor.
	 */
	public ArchivesStudentController(final IArchivesStudentService archivesStudentService, final IArchivesItemService archivesItemService) {
		this.archivesStudentService = archivesStudentService;
		this.archivesItemService = archivesItemService;
	}

}
