/*
 * REST endpoints under /academicSupYear for the yearly and term support lists: paged views for
 * first-class and second-class admins, list generation, reminders, periodic updates and message
 * history. The first-class list is built asynchronously. Before a single-thread task is handed to
 * a new pool, the firstStatus of the matching year-and-term record is set to CREATING. While a
 * record for that year and term is still CREATING, excuteForSecond refuses to run, so the shared
 * status column acts as a guard between the two generators. Reminders also run on a background
 * pool, and the other operations run synchronously in the service.
 */
package com.drarara.stuwork.academic.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.academic.constant.SupStatusConstant;
import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.service.IAcademicSupYearService;
import com.drarara.stuwork.academic.thread.EamsGpaThread;
import com.drarara.stuwork.academic.thread.RemindThread;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.ObjectUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 */
@RestController
@RequestMapping("/academicSupYear")
@Api(value = "学业帮扶学年记录表", tags = "学业帮扶学年记录表接口")
public class AcademicSupYearController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(AcademicSupYearController.class);
	/**
	 * The same service instance is passed into the background tasks, so they run against the same
	 * data layer as the request handlers.
	 */
	@Autowired
	private IAcademicSupYearService academicSupYearService;


	//一课帮扶名单管理
	@ApiLog(value = "分页 学业帮扶学年记录表 一课管理员查看")
	@GetMapping("/listForFirst")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入academicSupYearVO")
	public R<IPage<AcademicSupYearVO>> listForFirst(AcademicSupYearVO academicSupYearVO, Query query) {
		// The first-class admin view uses its own service query, separate from the second-class
		// view below.
		IPage<AcademicSupYearVO> pages = academicSupYearService.selectAcademicSupYearPage(Condition.getPage(query), academicSupYearVO);
		return R.data(pages);
	}

	//二课管理员帮扶名单查看
	@ApiLog(value = "分页 学业帮扶学年记录表 二课管理员查看")
	@GetMapping("/listForSecond")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入academicSupYearVO")
	public R<IPage<AcademicSupYearVO>> listForSecond(AcademicSupYearVO academicSupYearVO, Query query) {
		// The second-class admin view pages through a different service query, using the same
		// paging and VO filter inputs.
		IPage<AcademicSupYearVO> pages = academicSupYearService.selectAcademicSupYearPageForSecond(Condition.getPage(query), academicSupYearVO);
		return R.data(pages);
	}

	//生成一课帮扶名单
	@ApiLog(value = "生成一课帮扶名单")
	@GetMapping("/excuteForFirst")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入academicSupYearVO")
	public R excuteForFirst(AcademicSupYearVO academicSupYearVO) {

		//创建四个线程的线程池
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		//将其中一个记录的状态改为生成中
			AcademicSupYear one = academicSupYearService.getOne(Wrappers.<AcademicSupYear>lambdaQuery().eq(AcademicSupYear::getSchoolYear,academicSupYearVO.getSchoolYear()).eq(AcademicSupYear::getSchoolTerm,academicSupYearVO.getSchoolTerm()));

			// A record for the requested school year and term must already exist; its firstStatus
			// is set to CREATING so that excuteForSecond for the same term is refused.
			one.setFirstStatus(SupStatusConstant.CREATING);
			// The status is saved before the task starts, so a second-class request arriving at
			// any point during generation sees CREATING.
			academicSupYearService.updateById(one);

		try {
			// submit returns at once and EamsGpaThread runs in the background; this catch only
			// sees failures to submit, not errors thrown inside the task.
			executorService.submit(new EamsGpaThread(academicSupYearVO,academicSupYearService));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// shutdown lets the already submitted task finish but accepts no more work; because the
		// pool is created per request, its threads end once the task completes.
		executorService.shutdown();

		// Success means the task was queued, not that the list has been generated.
		return R.status(true);
	}

	//生成二课帮扶名单
	@ApiLog(value = "生成二课帮扶名单")
	@GetMapping("/excuteForSecond")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "传入academicSupYearVO")
	public R excuteForSecond(AcademicSupYearVO academicSupYearVO) {

		//查看是否有正在生成一课记录的,如果有,则提示需要稍后,等待一课名单生成完毕后再点击生成二课名单,如果没有,则生成二课名单
		AcademicSupYear one = academicSupYearService.getOne(Wrappers.<AcademicSupYear>lambdaQuery().eq(AcademicSupYear::getFirstStatus,SupStatusConstant.CREATING).eq(AcademicSupYear::getSchoolYear,academicSupYearVO.getSchoolYear()).eq(AcademicSupYear::getSchoolTerm,academicSupYearVO.getSchoolTerm()));
		// A matching row means first-class generation for this year and term is still marked
		// CREATING.
		if(ObjectUtil.isNotEmpty(one)){
			return R.fail("一课名单生成中，请稍后，等待一课名单生成完毕后再点击生成二课名单");
		}
		else {
			// Unlike the first-class list, this runs synchronously on the request thread.
			academicSupYearService.excuteForSecond(academicSupYearVO);
		}

		return R.status(true);
	}



	/**
	 * 手动发送提醒
	 */
	@ApiLog(value = "手动发送提醒")
	@PostMapping("/remind")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes="传入academicSupVO")
	public R  page(@Valid @RequestBody AcademicSupVO academicSupVO) {

		//创建四个线程的线程池
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		// The sender name and id are read from the logged-in user here on the request thread and
		// stored on the VO, so the background task gets them without calling AuthUtil itself.
		academicSupVO.setSendUser(AuthUtil.getUserName());
		academicSupVO.setCreateUser(AuthUtil.getUserId());


		try {
			// RemindThread gets the filled VO and the service; as above, only submission failures
			// reach this catch.
			executorService.submit(new RemindThread(academicSupVO,academicSupYearService));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pool stops accepting work while the queued reminder task runs to completion.
		executorService.shutdown();

		// Returns as soon as the reminders are queued, before any message is sent.
		return R.status(true);
	}

	/**
	 * 定时自动更新二课帮扶名单
	 */
	@ApiLog(value = "定时任务更新二课帮扶名单")
	@PostMapping("/updateForSecond")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public R updateForSecond() {
		// The response status reflects only the boolean that the service returns.
		Boolean isSuccess = academicSupYearService.updateForSecond();
		return R.status(isSuccess);
	}

	/**
	 * 更新学年表
	 */
	@ApiLog(value = "更新学年表")
	@PostMapping("/updateYear")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "传入academicSupVO")
	public R updateYear() {
		// As above, success or failure comes from the service's boolean result.
		Boolean isSuccess = academicSupYearService.updateYear();
		return R.status(isSuccess);
	}

	/**
	 * 查看发送消息记录
	 */
	@ApiLog(value = "查看发送消息记录")
	@GetMapping("/secondMessageHistory")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "")
	public R<IPage<AcademicSupVO>> selectHistory( Query query) {
		// Only paging comes from the request; no filter is passed to the history query.
		IPage<AcademicSupVO> pages = academicSupYearService.selectSecondMessageHistory(Condition.getPage(query));
		return R.data(pages);
	}


}
