/*
 * Exposes REST endpoints under /workstudypost for work-study posts: lookups, paging, create and
 * update with duplicate-name and occupancy checks, removal, state change, student-facing views and
 * spreadsheet import. Most endpoints hand straight to the post service and wrap its result in R.
 * The audit and student services and the student, area and calendar clients supply data for
 * particular checks. submit decides whether the duplicate-name lookup runs, remove counts outcomes
 * per id through deleteById, and importExcel loads reference data once before the import utility
 * drives a row listener.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.listener.WorkstudyPostTemplateReadListener;
import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.wrapper.WorkstudyPostWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 岗位表 控制器
 *
 */

@RestController
@RequestMapping("/workstudypost")
@AllArgsConstructor
@Api(value = "岗位表", tags = "岗位表接口")
public class WorkstudyPostController extends BladeController {

	/**
	 * Services and remote clients are injected through the Lombok all-args constructor, and the
	 * controller only reads them.
	 */
	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyAuditService workstudyAuditService;
	private IWorkstudyStudentService workstudyStudentService;
	private IStudentClient studentClient;
	private IAreasClient areasClient;
	private ISchoolCalendarClient schoolCalendarClient;
	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiLog(value = "详情 岗位表")
	@ApiOperation(value = "详情", notes = "传入workstudyPost")
	public R<WorkstudyPostVO> detail(WorkstudyPost workstudyPost) {
		// Query conditions come from the fields bound from request parameters onto the entity, and
		// the single matching row is then wrapped as a view object.
		WorkstudyPost detail = workstudyPostService.getOne(Condition.getQueryWrapper(workstudyPost));
		WorkstudyPostVO vo = WorkstudyPostWrapper.build().entityVO(detail);
		// 用工单位
		if (detail.getPostDept() != null) {
			// Expands the stored single department id into postDeptArray, the same field that
			// submit reads and collapses back by keeping its last element.
			vo.setPostDeptArray(workstudyPostService.getDeptArray(detail.getPostDept()));
		}
		return R.data(vo);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiLog(value = "分页 岗位表")
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> list(WorkstudyPost workstudyPost, Query query) {
		// Paging and filter conditions both come from the request, and the wrapper turns each
		// entity on the page into a view object.
		IPage<WorkstudyPost> pages = workstudyPostService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyPost));
		return R.data(WorkstudyPostWrapper.build().pageVO(pages));
	}

	/**
	 * 列表
	 */
	@GetMapping("/listByPostType")
	@ApiOperationSupport(order = 2)
	@ApiLog(value = "列表 岗位表")
	@ApiOperation(value = "分页", notes = "传入postType")
	public R<List<WorkstudyPost>> listByPostType(
		@ApiParam(value = "岗位类型", required = true) @RequestParam String postType) {
		// Returns every non-deleted post (isDeleted 0) of the given type with no paging, newest
		// first.
		return R.data(workstudyPostService.list(
			Wrappers.<WorkstudyPost>lambdaQuery()
				.eq(WorkstudyPost::getPostType, postType)
				.eq(WorkstudyPost::getIsDeleted, 0)
				.orderByDesc(WorkstudyPost::getCreateTime)
		));
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiLog(value = "自定义分页 岗位表")
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> page(WorkstudyPostVO workstudyPost, Query query) {
		// Filtering is done by the service's own query, which already returns view objects, so no
		// wrapper step is needed.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectWorkstudyPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiLog(value = "新增 岗位表")
	@ApiOperation(value = "新增", notes = "传入workstudyPost")
	public R save(@Valid @RequestBody WorkstudyPost workstudyPost) {
		// Stores the body as given; the approval default, department collapse and duplicate-name
		// check that submit applies do not run here.
		return R.status(workstudyPostService.save(workstudyPost));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiLog(value = "修改 岗位表")
	@ApiOperation(value = "修改", notes = "传入workstudyPost")
	public R update(@Valid @RequestBody WorkstudyPost workstudyPost) {
		return R.status(workstudyPostService.updateById(workstudyPost));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiLog(value = "新增或修改 岗位表")
	@ApiOperation(value = "新增或修改", notes = "传入workstudyPost")
	public R submit(@Valid @RequestBody WorkstudyPostVO workstudyPost) {
		// The client sends the department path as an array, and only its last element is stored;
		// for example ["1","12","123"] stores 123, while an empty array would throw
		// ArrayIndexOutOfBoundsException.
		if (workstudyPost.getPostDeptArray() != null) {
			String[] deptArray = workstudyPost.getPostDeptArray();
			workstudyPost.setPostDept(Long.valueOf(deptArray[deptArray.length - 1]));
		}
		// isCheck controls whether the duplicate-name lookup runs: it is always set for new posts,
		// and for edits only when school year, department or name changes.
		boolean isCheck = false;
		if (workstudyPost.getId() == null) {
			// 默认上报状态
			workstudyPost.setApprovalStatus("11");
			isCheck = true;
		} else {
			WorkstudyPost workstudyPostDb = workstudyPostService.getById(workstudyPost.getId());
			// A missing row ends the request before any check or write.
			if (workstudyPostDb == null || workstudyPostDb.getId() == null) {
				return R.fail("勤工助学岗位查询出错");
			}
			// 判断是否已经有学生在该岗位
			if ("0".equals(workstudyPost.getPostState())) {
				List<WorkstudyStudent> list = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery()
					.eq(WorkstudyStudent::getPostId, workstudyPost.getId())
					.eq(WorkstudyStudent::getStudentState, "1"));
				if (list.size() > 0) {
					return R.fail("岗位下还有在职学生！");
				}
			}
			// 是否修改同名字段信息
			if (!workstudyPostDb.getSchoolYear().equals(workstudyPost.getSchoolYear())
				|| !workstudyPostDb.getPostDept().equals(workstudyPost.getPostDept())
				|| !workstudyPostDb.getPostName().equals(workstudyPost.getPostName())) {
				isCheck = true;
			}
		}
		if (isCheck) {
			// 判断同一学年同一个部门的岗位名称是否重复
			List<WorkstudyPost> checkList = workstudyPostService.checkgUniquePost(workstudyPost.getSchoolYear(), workstudyPost.getPostDept(), workstudyPost.getPostName());
			if (CollectionUtil.isNotEmpty(checkList)) {
				return R.fail("对应学年和用工单位下已有同名的岗位信息");
			}
		}
		// Inserts when id is null (the new-post branch) and otherwise updates the existing row.
		return R.status(workstudyPostService.saveOrUpdate(workstudyPost));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiLog(value = "删除 岗位表")
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// ids is a comma-separated list, for example "3,5". Each id is handled on its own, so
		// deletions that succeed stay in place even when later ids fail.
		for (Long id : Func.toLongList(ids)) {
			// 岗位下已有学生记录时不可删除
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// Always reports success, with counts. For example, three ids with one still referenced
		// gives 2 deleted and 1 failed, and the in-use reason text is appended even when nothing
		// failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "勤工助学岗位已被使用，不可删除"));
	}

	/**
	 * Deletes a post only when no WorkstudyStudent row of any state references it. Otherwise it
	 * returns false and leaves the post untouched.
	 */
	@Transactional
	boolean deleteById(Long id){
		int count = workstudyStudentService.count(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId, id));
		return count > 0 ? false : workstudyPostService.removeById(id);
	}

	/**
	 * 审批通过的岗位列表
	 */
	@PostMapping("/getPostList")
	@ApiOperationSupport(order = 8)
	@ApiLog(value = "审批通过的岗位")
	@ApiOperation(value = "审批通过的岗位", notes = "deptId")
	public R<List<WorkstudyPost>> getPostList(Long deptId) {
		// The request-bound deptId is passed to the service unchanged.
		List<WorkstudyPost> list = workstudyPostService.getPostList(deptId);
		return R.data(list);
	}

	/**
	 * 修改岗位状态
	 */
	@PostMapping("/changePostState")
	@ApiOperationSupport(order = 7)
	@ApiLog(value = "修改岗位状态")
	@ApiOperation(value = "修改岗位状态", notes = "")
	public R changePostState(Long id, String postState) {
		// An unknown id is silently ignored, and the response reports success either way. Unlike
		// submit, there is no check for students still on the post.
		WorkstudyPost post = workstudyPostService.getById(id);
		if (post != null) {
			post.setPostState(postState);
			workstudyPostService.updateById(post);
		}
		return R.status(true);
	}

	/**
	 * 用工部门分页
	 */
	@GetMapping("/deptPostPage")
	@ApiOperationSupport(order = 8)
	@ApiLog(value = "用工部门 岗位表")
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyPostVO>> deptPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// Filtering and paging for the department view are done entirely in the service query.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectDeptPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	/**
	 * 岗位详情
	 */
	@GetMapping("/postDetail")
	@ApiOperationSupport(order = 9)
	@ApiLog(value = "岗位详情")
	@ApiOperation(value = "分页", notes = "")
	public R<WorkstudyPostVO> postDetail(Long id, String studentNo) {
		// Audit history and the applied flag are attached only when the post exists; otherwise the
		// data is null.
		WorkstudyPostVO vo = workstudyPostService.queryPostDetail(id);
		if (vo != null) {
			// 查询岗位对应的审批 历史记录
			List<WorkstudyAuditVO> auditList = workstudyAuditService.queryAuditListByPostId(vo.getId());
			vo.setAuditList(auditList);
			// Looks the student up by number. On a successful response, any record linking that
			// student to this post in the current school year from BaseCache sets isApply to "1",
			// and otherwise isApply keeps its default.
			R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
			if (stuR.isSuccess()) {
				SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
				List<Map> stuList = workstudyPostService.queryStuPost(stuR.getData().getId(), vo.getId(), schoolCalendar.getSchoolYear());
				if (stuList.size() > 0) {
					vo.setIsApply("1");
				}
			}
		}
		return R.data(vo);
	}

	/**
	 * 学生岗位分页
	 */
	@GetMapping("/stuPostPage")
	@ApiOperationSupport(order = 10)
	@ApiLog(value = "用工部门 岗位表")
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyPostVO>> stuPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// The student view of posts is also paged by a dedicated service query.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectStuPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	/**
	 * 可选岗位部门列表
	 */
	@GetMapping("/stuDeptList")
	@ApiOperationSupport(order = 11)
	@ApiLog(value = "可选岗位部门列表")
	@ApiOperation(value = "可选岗位部门列表", notes = "")
	public R<List<Dept>> stuDeptList() {
		// Returns the departments that the service reports as having selectable posts.
		return R.data(workstudyPostService.queryFreePostDeptList());
	}

	/**
	 * 可选岗位树
	 */
	@GetMapping("/postTree")
	@ApiOperationSupport(order = 12)
	@ApiLog(value = "可选岗位树")
	@ApiOperation(value = "可选岗位树", notes = "")
	public R postTree() {
		// Selectable posts are returned in tree form, as built by the service.
		return R.data(workstudyPostService.queryFreePostTree());
	}

	/**
	 * 岗位树
	 */
	@GetMapping("/postTreeList")
	@ApiOperationSupport(order = 13)
	@ApiLog(value = "岗位树")
	@ApiOperation(value = "岗位树", notes = "")
	public R postTreeList() {
		// Unlike postTree, this uses the service's general post tree.
		return R.data(workstudyPostService.queryPostTree());
	}

	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 14)
	@ApiLog(value = "助学贷款放款记录导入")
	@ApiOperation(value = "助学贷款放款记录导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Reference data is fetched once per upload and handed to the listener, so rows are
		// resolved in memory rather than through one remote call per row.
		BladeUser user = SecureUtil.getUser();
		List<Dept> deptList = SysCache.getAllDept();
		R<List<Areas>> campus = areasClient.getCampus(user);
		List<Areas> campusList = new ArrayList<>();
		Map<String, String> schoolYearNameMapDetail = new HashMap<>();
		// The campus list stays empty when the client returns no data.
		if (campus != null && !campus.getData().isEmpty()) {
			campusList = campus.getData();
		}
		// A second department list, fetched with the argument "1", is passed alongside the full
		// department list.
		List<Dept> yxList = SysCache.getDeptList("1");
		R<Map<String, String>> calendarMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		// Without calendar data, the school-year map passed to the listener stays empty.
		if (calendarMap != null && CollectionUtil.isNotEmpty(calendarMap.getData())) {
			schoolYearNameMapDetail = calendarMap.getData();
		}
		// The listener receives the current user, the post service and all the lookup data.
		// ExcelImportUtils parses the file against WorkstudyPostTemplate, feeds the rows to it,
		// and returns its result as the response.
		WorkstudyPostTemplateReadListener workstudyPostTemplateReadListener = new WorkstudyPostTemplateReadListener(
			user, workstudyPostService, deptList, campusList, yxList, schoolYearNameMapDetail);
		return ExcelImportUtils.importExcel(file, workstudyPostTemplateReadListener, new WorkstudyPostTemplate());
	}
}
