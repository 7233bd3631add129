/*
 * Serves REST endpoints under /archivesstudent for the per-student archive material rows: queries,
 * rejection, filing, confirming or overwriting counts, deletion, Excel import and export, and
 * storage location changes. The bulk actions pick their target students from the comma-separated
 * studentIds, or, when that is blank, from every student that selectArchivesStudentList returns
 * for the VO filter. rebut and update change status fields on each row of a student and then save
 * one ArchivesAlteration log row for that student. The imports load the enabled archive items
 * ordered by creation time and hand them, with the current user, to a read listener.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.listener.ArchivesStudentTemplateManagerReadListener;
import com.drarara.stuwork.daily.excel.listener.ArchivesStudentTemplateTutorReadListener;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.daily.service.IArchivesAlterationService;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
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
@AllArgsConstructor
@RequestMapping("/archivesstudent")
@Api(value = "档案管理学生记录表", tags = "档案管理学生记录表接口")
public class ArchivesStudentController extends BladeController {

	/**
	 * Service for the per-student archive rows; most handlers read and write through it.
	 */
	private final IArchivesStudentService archivesStudentService;

	/**
	 * Used to resolve item names during rejection and to load the enabled items for the imports.
	 */
	private final IArchivesItemService archivesItemService;

	/**
	 * Receives the change-log rows written by rebut and update.
	 */
	private final IArchivesAlterationService archivesAlterationService;

	/**
	 * 查看 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "详情 档案管理学生记录表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesStudent")
	public R<List<ArchivesStudentVO>> detail(Long studentId) {
		// Hutool's Assert throws IllegalArgumentException with this message when studentId is
		// null.
		Assert.notNull(studentId,"学生id不能为空!");
		List<ArchivesStudentVO> archivcesDetail = archivesStudentService.getArchivcesDetail(studentId);
		return R.data(archivcesDetail);
	}

	/**
	 * 分页 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "分页 档案管理学生记录表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesStudent")
	public R<IPage<ArchivesStudentVO>> list(ArchivesStudent archivesStudent, Query query) {
		 // Uses plain MyBatis-Plus paging on the entity with equality conditions, then
		 // ArchivesStudentWrapper converts the page to VOs.
		 IPage<ArchivesStudent> pages = archivesStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesStudent));
		return R.data(ArchivesStudentWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "自定义分页 档案管理学生记录表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesStudent")
	public R<IPage<ArchivesStudentVO>> page(ArchivesStudentVO archivesStudent, Query query) {
		IPage<ArchivesStudentVO> pages = archivesStudentService.selectArchivesStudentPage(Condition.getPage(query), archivesStudent);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "新增 档案管理学生记录表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesStudent")
	public R save(@Valid @RequestBody ArchivesStudent archivesStudent) {
		return R.status(archivesStudentService.save(archivesStudent));
	}

	/**
	 * 驳回 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "驳回 档案管理学生记录表")
	@PostMapping("/rebut")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增", notes = "传入archivesStudent")
	public R rebut(@RequestParam String studentIds,@RequestBody ArchivesStudentVO archivesStudent) {
		// Starts empty, so when the filter matches no students the loop is skipped and the reply
		// reports 0 successes and 0 failures.
		List<Long> studentIdsList = new ArrayList<>();
		int cntSuccess = 0 ;
		if(StrUtil.isBlank(studentIds)){
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if(voList!=null && !voList.isEmpty()){
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		}else {
			studentIdsList = Func.toLongList(studentIds);
		}
		// Reset for each student so that the change log lists only that student's item names.
		String detail = "";
		//初始一个记录驳回原因的note
		StringBuilder note = new StringBuilder();
		for (Long studentId: studentIdsList) {
			detail = "";
			//个人档案材料都没上传不给驳回
			List<ArchivesStudent> list = archivesStudentService.list(Wrappers.<ArchivesStudent>lambdaQuery()
				.eq(ArchivesStudent::getStudentId, studentId));
			// break leaves the student loop entirely, so no student after this one is processed.
			// The note records the reason.
			if(list==null||list.isEmpty()) {
				note.append("请检查该学生是否有档案材料记录！");
				break;
			}
			for (ArchivesStudent arch: list) {
				//档案确认状态为未确认时不可驳回
				if("0".equals(arch.getArchivesConfirm())){
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo()+" 该学号学生档案未确认,请联系辅导员进行确认;").append("\r\n");
					break;
				}
				//档案状态为非未建档时不可驳回,只可驳回未建档状态的
				if(!"1".equals(arch.getStatus())) {
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo()+" 该学号学生档案为非未建档状态,不可进行驳回操作;").append("\r\n");
					break;
				}
				//查出对应档案
				ArchivesItem item = archivesItemService.getById(arch.getItemId());
				detail += item.getArchivesName()+"、";
				//改变档案确认状态 变为驳回
				arch.setArchivesConfirm("2");
				arch.setAgainstReason(archivesStudent.getAgainstReason());
				boolean b = archivesStudentService.updateById(arch);
				if (b) {
					// Counts updated rows, and the reply takes the failure figure as the student
					// count minus this number. For example, 3 students with 2 rows updated give 2
					// and 1.
					cntSuccess ++;
				}
			}
			//填写变更记录表
			//查询所有档案记录，取档案状态
			ArchivesStudentVO archivesStudentQuery = new ArchivesStudentVO();
			archivesStudentQuery.setStudentId(studentId);
			// A default Query yields the first page. The status for the log is taken from its
			// first record, so get(0) needs at least one record for this student.
			IPage<ArchivesStudentVO> archivesPage = archivesStudentService.selectArchivesStudentPage(Condition.getPage(new Query()), archivesStudentQuery);
			ArchivesAlteration archivesAlteration = new ArchivesAlteration();
			archivesAlteration.setStudentId(studentId);
			archivesAlteration.setArchivesStatus(archivesPage.getRecords().get(0).getStatus());
			archivesAlteration.setChangeType("3");
			// Drops the trailing separator: "A、B、" becomes "A、B", and an empty detail stays empty.
			archivesAlteration.setChangeDetail(detail.isEmpty() ? detail : detail.substring(0,detail.length()-1));
			archivesAlteration.setCreateUser(AuthUtil.getUserId());
			archivesAlteration.setCreateTime(DateUtil.now());
			archivesAlterationService.save(archivesAlteration);
		}
		//返回记录改变的信息
		return R.success(StrUtil.format("操作成功，成功{}条学生，失败{}条学生 ({})",cntSuccess,(studentIdsList.size()-cntSuccess),note.toString()));
	}

	/**
	 * 建档 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "建档 档案管理学生记录表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "修改", notes = "studentIds")
	public R update(@RequestParam String studentIds,String archiveStorageLocation, ArchivesStudentVO archivesStudent) {
		// The same target selection as rebut: either the explicit ids or every student the filter
		// returns.
		List<Long> studentIdsList = new ArrayList<>();
		int cntSuccess = 0;
		if(StrUtil.isBlank(studentIds)){
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if(voList!=null && !voList.isEmpty()){
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		}else {
			studentIdsList = Func.toLongList(studentIds);
		}
		//初始化记录建档失败的通知
		StringBuilder note = new StringBuilder();
		for (Long studentId : studentIdsList) {
			//个人未上传任何材料不给建档
			List<ArchivesStudent> list = archivesStudentService.list(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, studentId));
			// As in rebut, a student with no rows stops the whole loop, so later students are
			// neither filed nor logged.
			if(list==null||list.isEmpty()) {
				note.append("请检查该学生是否有档案材料记录！");
				break;
			}
			for (ArchivesStudent arch: list) {
				//未确认状态不可建档
				if("0".equals(arch.getArchivesConfirm())){
					note.append(BaseCache.getStudentNosById(arch.getStudentId()).getStudentNo()+" 档案未确认,辅导员处确认后方可建档;").append("\r\n");
					break;
				}
				// Each passing row gets status 2, the current user as filer, the current time and
				// the given storage location.
				arch.setStatus("2"); //建档
				arch.setArchivesPerson(AuthUtil.getUserId());
				arch.setArchivesTime(DateUtil.now());
				arch.setArchiveStorageLocation(archiveStorageLocation);

				boolean b = archivesStudentService.updateById(arch);
				if(b) {
					cntSuccess ++;
				}
			}
			//添加操作记录
			ArchivesAlteration archivesAlteration = new ArchivesAlteration();
			archivesAlteration.setStudentId(studentId);
			archivesAlteration.setArchivesStatus("2");
			archivesAlteration.setChangeType("4"); //建档
			archivesAlteration.setCreateUser(AuthUtil.getUserId());
			archivesAlteration.setCreateTime(DateUtil.now());
			archivesAlterationService.save(archivesAlteration);
		}
		return R.success(StrUtil.format("操作成功，成功{}条学生，失败{}条学生 ({})",cntSuccess,(studentIdsList.size()-cntSuccess),note.toString()));
	}

	/**
	 * 新增或修改 档案管理学生记录表,确认档案或更新档案
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "新增或修改 档案管理学生记录表,确认档案或更新档案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改", notes = "单个学生确认和更新均为材料数量覆盖操作")
	public R submit(@Valid @RequestBody List<ArchivesStudent> archivesStudents) {
		// The whole list goes to the service, which applies the counts as an overwrite (per the
		// API note).
		return archivesStudentService.saveOrUpdateArchives(archivesStudents);
	}

	/**
	 * 删除 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "删除 档案管理学生记录表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入studentIds")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
		// A blank value returns the message in a data response rather than a failure status.
		if(StrUtil.isBlank(studentIds)){
			return R.data("学生ID不能为空！");
		}
		return archivesStudentService.deleteByIds(Func.toLongList(studentIds));
	}


	/**
	 * 辅导员导入 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "辅导员导入 档案管理学生记录表")
	@PostMapping("/importExcelByTutor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "辅导员导入")
	public R importExcelByTutor(@RequestParam MultipartFile file) {
		//获取档案材料项
		List<ArchivesItem> itemList = archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable,"1")
			.orderByAsc(ArchivesItem::getCreateTime));
		// The listener gets the current user, the service and the enabled item list before
		// ExcelImportUtils reads the file against the ArchivesStudentTemplate layout.
		ArchivesStudentTemplateTutorReadListener listener = new ArchivesStudentTemplateTutorReadListener(SecureUtil.getUser(),archivesStudentService,itemList);
		return ExcelImportUtils.importExcel(file, listener, new ArchivesStudentTemplate());
	}



	/**
	 * 学工处导入 档案管理学生记录表
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "学工处导入 档案管理学生记录表")
	@PostMapping("/importExcelByManager")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学工处导入")
	public R importExcelByManager(@RequestParam MultipartFile file) {
		//获取档案材料项
		List<ArchivesItem> itemList = archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable,"1")
			.orderByAsc(ArchivesItem::getCreateTime));
		// Same as the tutor import, but rows are handled by the manager listener.
		ArchivesStudentTemplateManagerReadListener listener = new ArchivesStudentTemplateManagerReadListener(SecureUtil.getUser(),archivesStudentService, itemList);
		return ExcelImportUtils.importExcel(file, listener, new ArchivesStudentTemplate());
	}

	/**
	 * 档案管理学生记录表,批量确认档案
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "档案管理学生记录表,批量确认档案")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "新增或修改", notes = "传入archivesDetails")
	public R submitBatch(@Valid @RequestBody List<ArchivesStudent> archivesStudents,@RequestParam String studentIds, ArchivesStudentVO archivesStudent) {
		// Target students come from the ids or from the filter, as in rebut.
		List<Long> studentIdsList = new ArrayList<>();
		if(StrUtil.isBlank(studentIds)){
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if(voList!=null && !voList.isEmpty()){
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		}else {
			studentIdsList = Func.toLongList(studentIds);
		}
		// An empty body returns the message in a data response and changes nothing.
		if(archivesStudents!=null&&!archivesStudents.isEmpty()){
			//存放新的学生档案
			List<ArchivesStudent> list = new ArrayList<>();
			// For each student, first sets confirm status 1 on all of that student's existing
			// rows, then queues a copy of every submitted item row. For example, 3 students and 4
			// items give 12 queued rows.
			for (Long studentId: studentIdsList) {
				//确认学生档案
				archivesStudentService.update(Wrappers.<ArchivesStudent>lambdaUpdate().set(ArchivesStudent::getArchivesConfirm,"1")
					.eq(ArchivesStudent::getStudentId, studentId));
				//每个档案项的数量全换为传过来的
				archivesStudents.forEach(ar -> {
					// BeanUtil.copy makes a separate object for each student, so setting studentId
					// does not overwrite the entries already queued for earlier students.
					ArchivesStudent student = BeanUtil.copy(ar,ArchivesStudent.class);
					student.setStudentId(studentId);
					list.add(student);
				});
			}
			// The combined rows for all students go to the service in a single call.
			return archivesStudentService.saveOrUpdateArchives(list);
		}
		return R.data("传递参数不能为空");
	}

	/**
	 * 档案管理学生记录表,批量更新档案
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "档案管理学生记录表,批量更新档案")
	@PostMapping("/submitBatchByManager")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "新增或修改", notes = "传入archivesDetails")
	public R submitBatchByManager(@Valid @RequestBody List<ArchivesStudent> archivesStudents,@RequestParam String studentIds, ArchivesStudentVO archivesStudent) {
		List<Long> studentIdsList = new ArrayList<>();
		if(StrUtil.isBlank(studentIds)){
			List<ArchivesStudentVO> voList = archivesStudentService.selectArchivesStudentList(archivesStudent);
			if(voList!=null && !voList.isEmpty()){
				studentIdsList = voList.stream().map(ArchivesStudent::getStudentId).collect(Collectors.toList());
			}
		}else {
			studentIdsList = Func.toLongList(studentIds);
		}
		if(archivesStudents!=null&&!archivesStudents.isEmpty()){
			//存放id和档案数量的新集合
			List<ArchivesStudent> list = new ArrayList<>();
			for (Long studentId:
				studentIdsList) {
				//每个档案项的更新量,全换为传过来的
				archivesStudents.stream().forEach(ar -> {
					ar.setStudentId(studentId);
					list.add(ar);
				});
			}
			// The collected rows go to the manager-specific batch save in the service.
			return archivesStudentService.saveOrUpdateBatchArchivesByManager(list);
		}
		return R.data("传递参数不能为空");
	}


	/**
	 * 档案状态
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "档案状态 档案管理学生记录表")
	@GetMapping("/getArchivesStatus")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "档案状态")
	public R getArchivesStatus(Long studentId) {
		Assert.notNull(studentId,"学生id不能为空!");
		List<ArchivesStudentVO> archivcesDetail = archivesStudentService.getArchivcesDetail(studentId);
		if(archivcesDetail!=null&&!archivcesDetail.isEmpty()){
			// Each row becomes a one-key map holding its status, and distinct removes equal maps.
			// For example, statuses 1, 1, 2 give {status=1} and {status=2}, and list.get(0)
			// returns {status=1}.
			List<HashMap<String, String>> list = archivcesDetail.stream().map(item->{
				HashMap<String, String> map = new HashMap<>();
				map.put("status", item.getStatus());
				return map;
			}).distinct().collect(Collectors.toList());
			return R.data(list.get(0));
		}
		// No rows for the student returns a null payload.
		return R.data(null);
	}


	/**
	 * 档案管理学生记录导出
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog(value = "档案管理学生记录导出")
	@GetMapping("/archivesStudentExport")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "档案管理学生记录导出", notes = "传入archivesStudent")
	public void archivesStudentExport(ArchivesStudentVO archivesStudent, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The timestamp makes each export file name distinct, down to the second.
		String date = DateUtil.format(DateUtil.now(), "yyyy-MM-dd-HH-mm-ss");
		// URL-encoding the Chinese file name keeps the Content-Disposition header ASCII. The .xlsx
		// suffix is added after encoding.
		String exportName = URLEncoder.encode("档案学生管理" + date,"UTF-8")+".xlsx";
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + exportName);
		List<ArchivesStudentVO> exportArchivesStudentList = archivesStudentService.selectArchivesStudentList(archivesStudent);
		List<DictItemVO> archivesStudentColumnList = archivesStudentService.getArchivesStudentColumn();
		// The head and the data are built from the same row list, the same dictionary column list
		// and the same mode argument, so the column order stays aligned.
		List<List<String>> headList = archivesStudentService.getArchivesStudentExportHead(exportArchivesStudentList,archivesStudentColumnList,"2");
		List<List<Object>> dataList = archivesStudentService.getArchivesStudentExportData(exportArchivesStudentList,archivesStudentColumnList,"2");
		// Writes directly to the response stream with the custom cell handler. The sheet name
		// carries the number of data rows.
		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headList)
			.sheet("共【"+dataList.size()+"】条数据")
			.doWrite(dataList);
	}

  /**
   * 修改 档案管理地址
   * 通过获取studentIds来查找archivesStudents,在修改下地址
   */
  @PreAuth("permissionAllV2()")
  @ApiLog(value = "修改 档案管理地址")
  @PostMapping("/updateAddress")
  @ApiOperationSupport(order = 15)
  @ApiOperation(value = "修改", notes = "档案管理地址")
  public R updateAddress(String studentIds,String archiveStorageLocation) {
    // studentIds must be present and consist of comma-separated numbers. Otherwise the split or
    // Long.valueOf throws, and no row is changed.
    String[] split = studentIds.split(",");
    List<Long> list = new ArrayList<>();
    for (String s : split) {
      list.add(Long.valueOf(s));
    }
    for (Long studentId : list) {
      List<ArchivesStudent> archivesStudents = archivesStudentService.list(Wrappers.<ArchivesStudent>lambdaQuery()
        .eq(ArchivesStudent::getStudentId, studentId));
      // Changes only the storage location. The other fields are saved as they were read.
      for (ArchivesStudent archivesStudent : archivesStudents) {
        archivesStudent.setArchiveStorageLocation(archiveStorageLocation);
      }
      // The rows carry their existing ids, so saveOrUpdateBatch updates them. A student with no
      // rows passes an empty list.
      archivesStudentService.saveOrUpdateBatch(archivesStudents);
    }

    return R.success("success");
  }
}
