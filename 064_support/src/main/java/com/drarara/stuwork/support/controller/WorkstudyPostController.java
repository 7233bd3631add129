/*
 * Serves the REST endpoints for work-study posts: detail, paging, create and update, logical
 * removal, state changes, and department and post trees, with storage delegated to the post
 * service. Submit and remove first query WorkstudyStudent rows through the student service, so
 * that a post with students is not deactivated or deleted. postDetail combines the post service,
 * the audit service and the remote student client to flag whether the given student has already
 * applied. Results are wrapped in R.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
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
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 岗位表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudypost")
@Api(value = "岗位表", tags = "岗位表接口")
public class WorkstudyPostController extends BladeController {

	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyAuditService workstudyAuditService;
	private IWorkstudyStudentService workstudyStudentService;
	@Autowired
	private IStudentClient studentClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 岗位表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyPost")
	public R<WorkstudyPostVO> detail(WorkstudyPost workstudyPost) {
		// Condition.getQueryWrapper turns the request-bound fields of workstudyPost into query
		// conditions for a single row.
		WorkstudyPost detail = workstudyPostService.getOne(Condition.getQueryWrapper(workstudyPost));
		WorkstudyPostVO vo = WorkstudyPostWrapper.build().entityVO(detail);
		// postDept holds one department id. getDeptArray expands it into the array form that
		// submit reads back from postDeptArray.
		if(detail.getPostDept() != null ){
			vo.setPostDeptArray(workstudyPostService.getDeptArray(detail.getPostDept()));
		}
		return R.data(vo);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 岗位表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> list(WorkstudyPost workstudyPost, Query query) {
		// Returns entity rows converted by the wrapper. The page endpoint below instead gets VOs
		// straight from a custom service query.
		IPage<WorkstudyPost> pages = workstudyPostService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyPost));
		return R.data(WorkstudyPostWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 岗位表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> page(WorkstudyPostVO workstudyPost, Query query) {
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectWorkstudyPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 岗位表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyPost")
	public R save(@Valid @RequestBody WorkstudyPost workstudyPost) {
		return R.status(workstudyPostService.save(workstudyPost));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 岗位表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyPost")
	public R update(@Valid @RequestBody WorkstudyPost workstudyPost) {
		return R.status(workstudyPostService.updateById(workstudyPost));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 岗位表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyPost")
	public R submit(@Valid @RequestBody WorkstudyPostVO workstudyPost) {
		// Only the last element of postDeptArray is stored. For example, ["10","25","37"] stores
		// postDept 37. A non-numeric last element makes Long.valueOf throw NumberFormatException.
		if(workstudyPost.getPostDeptArray() != null){
			String[] deptArray = workstudyPost.getPostDeptArray();
			workstudyPost.setPostDept(Long.valueOf(deptArray[deptArray.length-1]));
		}
		// A missing id means insert, so new posts start with approvalStatus "1". Updates keep
		// whatever approvalStatus the body carries.
		if(workstudyPost.getId() == null){
			workstudyPost.setApprovalStatus("1");
		}else{
			// Setting postState to "0" is refused while any student on this post has studentState
			// "1". The check runs before saveOrUpdate, so nothing is written on refusal.
			if("0".equals(workstudyPost.getPostState())){
				List<WorkstudyStudent> list = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery()
					.eq(WorkstudyStudent::getPostId, workstudyPost.getId())
					.eq(WorkstudyStudent::getStudentState, "1"));
				if(list.size() > 0){
					return R.fail("岗位下还有在职学生！");
				}
			}
		}
		// saveOrUpdate inserts when the id is null and otherwise updates by id.
		return R.status(workstudyPostService.saveOrUpdate(workstudyPost));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 岗位表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list of post ids, for example "3,8".
		List<Long> list = Func.toLongList(ids);
		List<Long> delList = new ArrayList<>();
		// A post is kept for deletion only if it has no WorkstudyStudent rows in any state. Posts
		// that have students are skipped without notice. For example, ids "3,8" where post 8 has a
		// student deletes only post 3.
		for(Long id:list){
			List<WorkstudyStudent> stuList = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId, id));
			if(stuList == null || stuList.size() == 0){
				delList.add(id);
			}
		}
		// When every requested post has students, nothing is deleted. The method still returns
		// R.success, not a failure, with the message text.
		if(delList.isEmpty()){
			return R.success("有勤工助学学生的岗位，不允许删除！");
		}
		// deleteLogic receives only the filtered ids. The operation is described as a logical
		// delete.
		return R.status(workstudyPostService.deleteLogic(delList));

	}


	/**
	 * 岗位
	 */
	@ApiLog("岗位")
	@PostMapping("/getPostList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "岗位树", notes = "传入ids")
	public R<List<WorkstudyPost>> getPostList(Long deptId) {
		List<WorkstudyPost> list = workstudyPostService.getPostList(deptId);
		return R.data(list);

	}

	/**
	 * 修改岗位状态
	 */
	@ApiLog("修改岗位状态")
	@PostMapping("/changePostState")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "修改岗位状态", notes = "")
	public R changePostState(Long id,String postState) {
		// An unknown id is ignored. The response is R.status(true) whether or not a row existed or
		// updateById succeeded.
		WorkstudyPost post = workstudyPostService.getById(id);
		if(post != null){
			post.setPostState(postState);
			workstudyPostService.updateById(post);
		}
		return R.status(true);
	}
	/**
	 * 用工部门 岗位表
	 */
	@ApiLog("用工部门 岗位表")
	@GetMapping("/deptPostPage")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyPostVO>> deptPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// Delegates to a separate service query from the page endpoint, selectDeptPostPage, with
		// the same VO filter and paging inputs.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectDeptPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}
	/**
	 * 岗位详情
	 */
	@ApiLog("岗位详情")
	@GetMapping("/postDetail")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "")
	public R<WorkstudyPostVO> postDetail(Long id,String studentNo) {
		// A null vo is returned as R.data(null), and no audit or student lookup happens.
		WorkstudyPostVO vo = workstudyPostService.queryPostDetail(id);
		if(vo != null){
			List<WorkstudyAuditVO> auditList = workstudyAuditService.queryAuditListByPostId(vo.getId());
			vo.setAuditList(auditList);
			// The student number is resolved to an id through the remote client. isApply is set to
			// "1" only when that call succeeds and queryStuPost returns at least one row for the
			// student and this post. Otherwise isApply keeps the value from queryPostDetail.
			R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
			if(stuR.isSuccess()){
				List<Map> stuList = workstudyPostService.queryStuPost(stuR.getData().getId(),vo.getId());
				if(stuList.size()>0){
					vo.setIsApply("1");
				}
			}
		}
		return R.data(vo);
	}
	/**
	 * 学生 岗位分页
	 */
	@ApiLog("用工部门 岗位表")
	@GetMapping("/stuPostPage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyPostVO>> stuPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// Uses a third custom query, selectStuPostPage, with the same filter and paging inputs as
		// page.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectStuPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}
	/**
	 * 可选岗位部门列表
	 */
	@ApiLog("可选岗位部门列表")
	@GetMapping("/stuDeptList")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "可选岗位部门列表", notes = "")
	public R<List<Dept>> stuDeptList() {
		// Returns Dept entities from the system module, as produced by queryFreePostDeptList.
		return R.data(workstudyPostService.queryFreePostDeptList());
	}
	/**
	 * 可选岗位树
	 */
	@ApiLog("可选岗位树")
	@GetMapping("/postTree")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "可选岗位树", notes = "")
	public R postTree() {
		// Returns whatever structure queryFreePostTree builds, untyped in R.
		return R.data(workstudyPostService.queryFreePostTree());
	}
	/**
	 * 岗位树
	 */
	@ApiLog("岗位树")
	@GetMapping("/postTreeList")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "岗位树", notes = "")
	public R postTreeList() {
		// Unlike postTree, this calls queryPostTree rather than the free-post variant.
		return R.data(workstudyPostService.queryPostTree());
	}
}
