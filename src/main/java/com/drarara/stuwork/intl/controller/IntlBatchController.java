/*
 * Serves the batch records whose category is "batch_category_intl", together with the projects
 * attached to them. Batch rows are read and written through the batch service, the project service
 * is queried to attach or count each batch's projects, and the school-calendar client supplies the
 * current school year and term and the display names of school years. Several endpoints call each
 * other directly: queryBatchAndProjectList feeds both cascade endpoints through buildCascadeDto,
 * and queryNowBatch feeds getNowBatchAndProjectId. A new batch is always tied to the current year
 * and term, and submit refuses to create a second one for that same year and term.
 */
package com.drarara.stuwork.intl.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.intl.dto.CascadeDto;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.vo.IntlBatchVO;
import com.drarara.stuwork.intl.wrapper.IntlBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/intlbatch")
@AllArgsConstructor
@Api(value = "国际交流批次表", tags = "国际交流批次表接口")
public class IntlBatchController extends BladeController {

	/**
	 * Lombok's all-args constructor sets this field and the two below, so Spring injects all three
	 * through that constructor.
	 */
	private IIntlBatchService batchService;

	private IIntlProjectService projectService;

	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 国际交流批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入Intlbatch")
	public R<IntlBatchVO> detail(IntlBatch batch) {
		// The wrapper matches on the request's non-null fields, and MyBatis-Plus getOne throws if
		// more than one row matches.
		IntlBatch detail = batchService.getOne(Condition.getQueryWrapper(batch));
		IntlBatchVO vo = IntlBatchWrapper.build().entityVO(detail);
		// The map is keyed by school-year code and gives that year's display name, which is used
		// as the prefix of the term name.
		R<Map<String,String>> r = schoolCalendarClient.getSchoolYearMap(SecureUtil.getTenantId());
		if(r.getCode() == 200){
			String s = r.getData().get(vo.getSchoolYear());
			// Only term "1" counts as the first term; any other value, null included, is labelled
			// as the second term. If the calendar call does not return 200, schoolTermName is left
			// unset.
			if("1".equals(vo.getSchoolTerm())){
				vo.setSchoolTermName(s + "第一学期");
			}else {
				vo.setSchoolTermName(s + "第二学期");
			}
		}
		return R.data(vo);
	}

	/**
	 * 分页 国际交流批次表
	 */
	@ApiLog("分页 国际交流批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入Intlbatch")
	public R<List<IntlBatch>> list(IntlBatch batch, Query query) {
		// The filter and paging parameters are not applied here: every batch in the category is
		// returned, newest school year first and then later term first within a year.
		List<IntlBatch> list = batchService.list(Wrappers.<IntlBatch>lambdaQuery()
				.eq(IntlBatch::getBatchCategory, "batch_category_intl").orderByDesc(IntlBatch::getSchoolYear).orderByDesc(IntlBatch::getSchoolTerm));
		return R.data(list);
	}

	/**
	 * 自定义分页 国际交流批次表
	 */
	@ApiLog("自定义分页 国际交流批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入Intlbatch")
	public R<IPage<IntlBatchVO>> page(IntlBatchVO batch, Query query) {
		// Condition.getPage turns the current/size values in Query into a MyBatis-Plus page, and
		// the service fills it.
		IPage<IntlBatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 新增 国际交流批次表
	 */
	@ApiLog("新增 国际交流批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入IntlBatch")
	public R save(@Valid @RequestBody IntlBatch batch) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(batchService.save(batch));
	}

	/**
	 * 修改 国际交流批次表
	 */
	@ApiLog("修改 国际交流批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入Intlbatch")
	public R update(@Valid @RequestBody IntlBatch batch) {
		return R.status(batchService.updateById(batch));
	}

	/**
	 * 新增或修改 国际交流批次表
	 */
	@ApiLog("新增或修改 国际交流批次表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "Intlbatch")
	public R submit(@Valid @RequestBody IntlBatch batch) {
		// The current term is fetched even for updates, so an update also fails when the calendar
		// call does not return 200.
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if(r.getCode() != 200){
			return R.fail("未设置当前学年");
		}
		String school = r.getData().getSchoolYear();
		String term = r.getData().getSchoolTerm();
		// Only new batches, those without an id, get the one-per-term check and the forced fields.
		// An update keeps the year and term the client sent.
		if(batch.getId() == null){
			List<IntlBatch> list = batchService.list(Wrappers.<IntlBatch>lambdaQuery().eq(IntlBatch::getSchoolYear, school)
					.eq(IntlBatch::getSchoolTerm, term).eq(IntlBatch::getBatchCategory, "batch_category_intl"));
			// A batch that already exists for the current year and term blocks creation, which
			// keeps queryNowBatch to at most one match for batches made here.
			if(list.size() > 0){
				return R.fail("当前学期内已有批次,无法新建");
			}else {
				// Category, year and term sent by the client are overwritten with the fixed
				// category and the calendar's current year and term.
				batch.setBatchCategory("batch_category_intl");
				batch.setSchoolYear(r.getData().getSchoolYear());
				batch.setSchoolTerm(r.getData().getSchoolTerm());
			}
		}
		return R.status(batchService.saveOrUpdate(batch));
	}

	/**
	 * 删除 国际交流批次表
	 */
	@ApiLog("删除 国际交流批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Collects the names of blocked batches, each followed by "、", while ids without projects
		// go into delList.
		String failMsg = "";
		List<Long> delList = new ArrayList<>();
		for (String batchId:ids.split(",")){
			// Long.valueOf throws NumberFormatException on an id that is not numeric, which aborts
			// the request before anything is deleted.
			List<IntlProject> list = projectService.list(Wrappers.<IntlProject>lambdaQuery().eq(IntlProject::getBatchId, Long.valueOf(batchId)));
			if(list.size() > 0){
				IntlBatch batch = batchService.getById(batchId);
				failMsg = failMsg + batch.getBatchName() + "、";
			}else {
				delList.add(Long.valueOf(batchId));
			}
		}
		// No batch was blocked, so every id is deleted logically in one call.
		if(StringUtil.isBlank(failMsg)){
			return R.status(batchService.deleteLogic(delList));
		}
		// Drops the trailing "、". For ids "1,2,3" where only batch 2 (named A) has projects, the
		// message becomes "A，已有项目不允许删除。".
		failMsg = failMsg.substring(0,failMsg.length() - 1);
		failMsg = failMsg + "，已有项目不允许删除。";
		if(delList.isEmpty()){
			return R.fail(failMsg);
		}
		// In that example batches 1 and 3 are still deleted, yet the response is a failure so that
		// the caller sees which batches were kept.
		batchService.deleteLogic(delList);
		return R.fail(failMsg);
	}

	/**
	 * 获取国际交流批次列表及项目列表
	 */
	@ApiLog("获取国际交流批次列表及项目列表")
	@GetMapping("/queryBatchAndProjectList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取国际交流批次列表及项目列表", notes = "")
	public R<List<IntlBatchVO>> queryBatchAndProjectList(){
		List<IntlBatch> list = batchService.list(Wrappers.<IntlBatch>lambdaQuery()
				.eq(IntlBatch::getBatchCategory, "batch_category_intl")
				.orderByDesc(IntlBatch::getSchoolYear).orderByDesc(IntlBatch::getSchoolTerm));
		// Copies each entity into a VO so that the project list and the hasIntlProject flag can be
		// attached.
		List<IntlBatchVO> batchList = list.stream().map(b -> BeanUtil.copy(b, IntlBatchVO.class)).collect(Collectors.toList());
		if(list != null && !list.isEmpty()){
			for (IntlBatchVO intlBatch:batchList) {
				// Runs one query per batch and keeps only projects with status "2", "3" or "4",
				// sorted by name.
				List<IntlProject> children = projectService.list(Wrappers.<IntlProject>lambdaQuery()
						.eq(IntlProject::getBatchId, intlBatch.getId())
						.in(IntlProject::getProjectStats, "2","3","4")
						.orderByAsc(IntlProject::getProjectName));
				// hasIntlProject is set on every VO here, which buildCascadeDto relies on when it
				// unboxes the flag.
				if(children != null && !children.isEmpty()){
					intlBatch.setHasIntlProject(true);
				}else {
					intlBatch.setHasIntlProject(false);
				}
				intlBatch.setIntlProjectList(children);
			}
		}
		return R.data(batchList);
	}

	/**
	 * 获取批次及项目级联数据
	 */
	@ApiLog("获取批次及项目级联数据")
	@GetMapping("/getBatchAndProjectDto")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批次及项目级联数据", notes = "")
	public R<List<CascadeDto>> getBatchAndProjectDto(){
		// Calls the endpoint method directly and reuses its data, so both the batch list and the
		// project filter come from there.
		List<IntlBatchVO> data = queryBatchAndProjectList().getData();
		List<CascadeDto> cascadeDtos = new ArrayList<>();
		if(data != null && !data.isEmpty()){
			cascadeDtos = buildCascadeDto(data);
		}
		return R.data(cascadeDtos);
	}

	/**
	 * 获取批次及已立项项目级联数据
	 */
	@ApiLog("获取批次及已立项项目级联数据")
	@GetMapping("/getBatchAndProjectOfStateTwoDto")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批次及已立项项目级联数据", notes = "")
	public R<List<CascadeDto>> getBatchAndProjectOfStateTwoDto(){
		List<IntlBatchVO> data = queryBatchAndProjectList().getData();
		List<CascadeDto> cascadeDtos = new ArrayList<>();
		if(data != null && !data.isEmpty()){
			for (IntlBatchVO intlBatchVO : data) {
				// Narrows each batch's projects to status "2". A batch whose projects are all "3"
				// or "4" keeps hasIntlProject true with an empty list, so its node gets
				// hasChildren true and no children.
				if(intlBatchVO.getHasIntlProject()){
					List<IntlProject> intlProjectList = intlBatchVO.getIntlProjectList();
					List<IntlProject> collect = intlProjectList.stream().filter(p -> "2".equals(p.getProjectStats()))
						.collect(Collectors.toList());
					intlBatchVO.setIntlProjectList(collect);
				}
			}
			cascadeDtos = buildCascadeDto(data);
		}
		return R.data(cascadeDtos);
	}

	/**
	 * 获取当前默认批次
	 */
	@ApiLog("获取当前默认批次")
	@GetMapping("/queryNowBatch")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取当前默认批次", notes = "")
	public R<IntlBatch> queryNowBatch(){
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if(r.getCode() != 200){
			return R.fail("未设置当前学年");
		}
		String school = r.getData().getSchoolYear();
		String term = r.getData().getSchoolTerm();
		// Looks up the batch for the calendar's current year and term. The data is null when none
		// exists, and getOne throws if several match.
		IntlBatch batch = batchService.getOne(Wrappers.<IntlBatch>lambdaQuery()
				.eq(IntlBatch::getBatchCategory, "batch_category_intl")
				.eq(IntlBatch::getSchoolYear, school).eq(IntlBatch::getSchoolTerm, term));
		return R.data(batch);
	}

	/**
	 * 获取当前批次和最新项目id数组
	 */
	@ApiLog("获取当前批次和最新项目id数组")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取当前批次和最新项目id数组", notes = "")
	@GetMapping("/getNowBatchAndProjectId")
	public R<String[]> getNowBatchAndProjectId(){
		// When the calendar call fails, the failure carries no data, so both array slots stay
		// null.
		IntlBatch data = queryNowBatch().getData();
		// Slot 0 holds the current batch id and slot 1 the newest listed project id; either slot
		// is null when nothing is found.
		String[] strings = new String[2];
		if(data != null){
			strings[0] = data.getId().toString();
			// Uses the same status filter as the project lists, newest creation time first with
			// the name as a tie-breaker, so get(0) is the latest project.
			List<IntlProject> list = projectService.list(Wrappers.<IntlProject>lambdaQuery()
					.eq(IntlProject::getBatchId, data.getId())
					.in(IntlProject::getProjectStats, "2","3","4").orderByDesc(IntlProject::getCreateTime).orderByAsc(IntlProject::getProjectName));
			if(list != null && !list.isEmpty()){
				IntlProject intlProject = list.get(0);
				strings[1] = intlProject.getId().toString();
			}
		}
		return R.data(strings);
	}


	/**
	 * Turns each batch into a parent node and its projects into child nodes, with id, key and
	 * value all set to the record id and label and title set to the name.
	 */
	private List<CascadeDto> buildCascadeDto(List<IntlBatchVO> list){
		List<CascadeDto> cascadeDtos = new ArrayList<>();
		for (IntlBatchVO intlBatchVO : list) {
			CascadeDto cascadeDto = new CascadeDto();
			cascadeDto.setId(intlBatchVO.getId());
			cascadeDto.setKey(intlBatchVO.getId());
			cascadeDto.setValue(intlBatchVO.getId());
			cascadeDto.setLabel(intlBatchVO.getBatchName());
			cascadeDto.setTitle(intlBatchVO.getBatchName());
			if(intlBatchVO.getHasIntlProject()){
				cascadeDto.setHasChildren(true);
				List<CascadeDto> cascadeDtos1 = new ArrayList<>();
				List<IntlProject> intlProjectList = intlBatchVO.getIntlProjectList();
				for (IntlProject intlProject : intlProjectList) {
					CascadeDto cascadeDto1 = new CascadeDto();
					cascadeDto1.setParentId(intlBatchVO.getId());
					cascadeDto1.setId(intlProject.getId());
					cascadeDto1.setKey(intlProject.getId());
					cascadeDto1.setValue(intlProject.getId());
					cascadeDto1.setLabel(intlProject.getProjectName());
					cascadeDto1.setTitle(intlProject.getProjectName());
					cascadeDto1.setHasChildren(false);
					cascadeDtos1.add(cascadeDto1);
				}
				cascadeDto.setChildren(cascadeDtos1);
				// Only batches that have projects are added to the result, so a batch without
				// projects never appears in the cascade.
				cascadeDtos.add(cascadeDto);
			}else {
				cascadeDto.setHasChildren(false);
			}

		}
		return cascadeDtos;
	}

	/**
	 * 根据学年获取批次列表
	 */
	@ApiLog("根据学年获取批次列表")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "根据学年获取批次列表", notes = "")
	@GetMapping("/getIntlBatchListBySchoolYear")
	public R<List<IntlBatch>> getIntlBatchListBySchoolYear(String schoolYear){
		// A blank or missing year is rejected before the query runs.
		if(StrUtil.isBlank(schoolYear)){
			return R.fail("学年不为空");
		}
		// Returns the category's batches for every term of the given school year, in no set order.
		List<IntlBatch> list = batchService.list(Wrappers.<IntlBatch>lambdaQuery().eq(IntlBatch::getSchoolYear, schoolYear)
				.eq(IntlBatch::getBatchCategory, "batch_category_intl"));
		return R.data(list);
	}

}
