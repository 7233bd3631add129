/*
 * Exposes REST endpoints under /archiveslend for lend records of archive entries, passing plain
 * reads, paging, single saves and deletes straight to the lend service. The batch endpoints also
 * keep the lent archive's free count in step with the records: submit lowers it when records are
 * created, and update raises it again as records are returned. Both fetch the student-archive
 * service from the Spring context on each call. In both, the per-record loop adjusts counts first,
 * and only then are the lend rows written in one batch.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.service.IArchivesLendService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesLendWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 档案管理借出表 控制器
 *
 */
@RestController
@RequestMapping("/archiveslend")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "档案管理借出表", tags = "档案管理借出表接口")
public class ArchivesLendController extends BladeController {

	/**
	 * Set through the Lombok-generated constructor; it is the only injected dependency, so the
	 * student-archive service is looked up per call instead.
	 */
	private final IArchivesLendService archivesLendService;

	/**
	 * 详情
	 */
	@ApiLog("详情 档案管理借出表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesLend")
	public R<ArchivesLendVO> detail(ArchivesLend archivesLend) {
		// The query is built from the fields bound from the request parameters, so the lookup
		// matches on whatever fields the caller supplied, and getOne expects at most one row to
		// match.
		ArchivesLend detail = archivesLendService.getOne(Condition.getQueryWrapper(archivesLend));
		return R.data(ArchivesLendWrapper.build().entityVO(detail));
	}

	/**
	 * 单个学生所有借出记录
	 */
	@ApiLog("单个学生所有借出记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入ids")
	public R<List<ArchivesLendVO>> list(@NotNull String ids){
		// ids arrives as a comma-separated string, for example "1,2" becomes [1, 2]; the service
		// returns the lend records for those ids.
		List<Long> list = Func.toLongList(ids);
		List<ArchivesLendVO> lendList = archivesLendService.getArchivesLendList(list);
		return R.data(lendList);
	}

	/**
	 * 自定义分页 档案管理借出表 借出管理
	 */
	@ApiLog("自定义分页 档案管理借出表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesLend")
	public R<IPage<ArchivesLendVO>> page(ArchivesLendVO archivesLend, Query query) {
		// Condition.getPage turns the paging parameters into a page object; filtering by the
		// view-object fields is left to the service's own query.
		IPage<ArchivesLendVO> pages = archivesLendService.selectArchivesLendPage(Condition.getPage(query), archivesLend);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理借出表
	 */
	@ApiLog("新增 档案管理借出表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesLend")
	public R save(@Valid @RequestBody ArchivesLend archivesLend) {
		return R.status(archivesLendService.save(archivesLend));
	}

	/**
	 * 修改 档案管理借出表
	 */
	@ApiLog(" 档案管理借出 归还")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改")
	public R update(@NotNull String returnDate, @Valid @RequestBody List<ArchivesLend> lendList) {
		// Taken from the Spring context at call time because the constructor injects only the lend
		// service.
		IArchivesStudentService archivesStudentService = SpringUtil.getBean(IArchivesStudentService.class);
		int repeat = 0;     //判断是否有重复操作

		for (ArchivesLend lend : lendList) {
			ArchivesLend savedLend =archivesLendService.getById(lend.getId());
			// Status "2" on the stored row marks a record already returned. The first such row
			// ends the loop, the whole list still goes to the batch save below, and the response
			// then carries the duplicate message instead of true.
			if (savedLend != null && "2".equals(savedLend.getLendStatus())){
				repeat++;
				break;
			}
			// returnDate must be in yyyy-MM-dd HH:mm form, date and time to the minute.
			lend.setReturnDate(DateUtil.parse(returnDate, "yyyy-MM-dd HH:mm"));
			lend.setUpdateTime(DateUtil.now());
			lend.setUpdateUser(SecureUtil.getUserId());

			// An id with no stored row still gets the return fields set but causes no count
			// change; saveOrUpdateBatch then decides by id whether to insert or update it.
			if (savedLend == null) {
				continue;
			}
			// Archive id and lent count are copied from the stored row, not the request, so the
			// count given back below is the one actually lent.
			lend.setArchivesId(savedLend.getArchivesId());
			lend.setLendNum(savedLend.getLendNum());

			ArchivesStudent archivesStudent = archivesStudentService.getOne(Wrappers.<ArchivesStudent>lambdaQuery()
				.eq(ArchivesStudent::getId,savedLend.getArchivesId()));

			// Gives the lent copies back to the free count, for example free 3 plus lent 2 gives
			// 5. The new value is computed from the row read just above, not incremented in the
			// database.
			archivesStudentService.update(Wrappers.<ArchivesStudent>lambdaUpdate()
				.eq(ArchivesStudent::getId,savedLend.getArchivesId())
				.set(ArchivesStudent::getFreeNum,archivesStudent.getFreeNum()+savedLend.getLendNum())
				.set(ArchivesStudent::getUpdateTime,DateUtil.now())
				.set(ArchivesStudent::getUpdateUser,SecureUtil.getUserId()));

		}
		archivesLendService.saveOrUpdateBatch(lendList);
		if (repeat >0){
			return R.data("该借出记录已归还,不允许重复操作!");
		}else {
			return R.data(true);
		}
	}

	/**
	 * 新增或修改 档案管理借出表
	 */

	@ApiLog("新增或修改 档案管理借出表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesLend")
	public R submit(@Valid @RequestBody List<ArchivesLend> archivesLends) {
		// Looked up from the Spring context for the same reason as in update.
		IArchivesStudentService archivesStudentService = SpringUtil.getBean(IArchivesStudentService.class);
		if (archivesLends != null && !archivesLends.isEmpty()){
			int i = 0;
			for (ArchivesLend archivesLend : archivesLends) {
				ArchivesStudent archivesStudent = archivesStudentService.getOne(Wrappers.<ArchivesStudent>lambdaQuery()
					.eq(ArchivesStudent::getId,archivesLend.getArchivesId()));
				// A record whose archive is not found or whose lent count is missing is still
				// saved, only without a count change.
				if (archivesStudent != null && archivesLend.getLendNum() != null){
					// The free count is recomputed from the total rather than decremented: total
					// 5, lent 2 gives free 3. If the lent count equals or exceeds the total, the
					// free count is left untouched.
					if (archivesStudent.getArchivesNum()>archivesLend.getLendNum()){
						archivesStudentService.update(Wrappers.<ArchivesStudent>lambdaUpdate()
							.set(ArchivesStudent::getFreeNum,archivesStudent.getArchivesNum()-archivesLend.getLendNum())
							.eq(ArchivesStudent::getId,archivesLend.getArchivesId()));
					}
				}
				archivesLend.setCreateTime(DateUtil.now());
				archivesLend.setCreateUser(SecureUtil.getUserId());
			}
			// All records are inserted together after the count updates, with creation time and
			// user stamped on each.
			archivesLendService.saveBatch(archivesLends);
			return R.status(true);
		}else {
			// A null or empty body returns this message as data rather than a failure status.
			return R.data("参数列表为空");
		}

	}

	/**
	 * 删除 档案管理借出表
	 */
	@ApiLog("删除 档案管理借出表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the response itself, so its result is returned as is.
		return archivesLendService.deleteByIds(Func.toLongList(ids));
	}
}
