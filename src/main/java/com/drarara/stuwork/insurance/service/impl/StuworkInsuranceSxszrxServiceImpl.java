/*
 * Manages one kind of student insurance record. Each method reads the logged-in user from
 * AuthUtil, and most of them write that id into the search parameter as teacherId, which narrows
 * the mapper queries. The current school year comes from the calendar client and is used to list
 * students, fill in missing rows and count insured students. The usual write path starts with
 * initializeInsureList, which adds a not-insured row for each listed student who has no record for
 * the year. batchInsure then marks chosen rows as insured, while saveSxszrx adds one insured row
 * directly and updateSxszrx edits an existing row.
 */
package com.drarara.stuwork.insurance.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.insurance.constant.CommonConstant;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSxszrx;
import com.drarara.stuwork.insurance.excel.template.SxszrxExportTemplate;
import com.drarara.stuwork.insurance.mapper.StuworkInsuranceSxszrxMapper;
import com.drarara.stuwork.insurance.param.save.SaveSxszrxParam;
import com.drarara.stuwork.insurance.param.search.SearchStudentInternParam;
import com.drarara.stuwork.insurance.param.search.SearchSxszrxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceSxszrxService;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StudentInternVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSxszrxVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class StuworkInsuranceSxszrxServiceImpl extends ServiceImpl<StuworkInsuranceSxszrxMapper, StuworkInsuranceSxszrx> implements IStuworkInsuranceSxszrxService {

	private static final Logger log = LoggerFactory.getLogger(StuworkInsuranceSxszrxServiceImpl.class);
	private ISchoolCalendarClient schoolCalendarClient;




	@Override
	public IPage<StuworkInsuranceSxszrxVO> selectPage(IPage page, SearchSxszrxParam param) {

		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");
		// Any teacherId the caller sent is replaced, so the page always reflects the current user;
		// the mapper applies the page bounds.
		param.setTeacherId(userId);
		//分页
		return this.baseMapper.selectPage(page, param);
	}

	@Override
	public List<StuworkInsuranceSxszrxVO> selectList(SearchSxszrxParam param) {

		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");
		// Same scoping as selectPage, but the mapper returns every matching row at once.
		param.setTeacherId(userId);
		//不分页
		return this.baseMapper.selectList(param);
	}

	@Override
	public List<StuworkInsuranceSxszrxVO> selectStudentList(SearchSxszrxParam param) {

		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");
		//获取当前日期学期信息
		R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
		// The school year is set only when the call succeeded and returned data; otherwise the
		// method throws, so the mapper never runs with a stale or empty year.
		if(schoolCalendarR.isSuccess() && Objects.nonNull(schoolCalendarR.getData())){
			SchoolCalendar schoolCalendar = schoolCalendarR.getData();
			param.setTeacherId(userId);
			param.setSchoolYear(schoolCalendar.getSchoolYear());
		}else{
			throw new ServiceException("获取学期数据失败");
		}

		//学生列表
		return this.baseMapper.selectStudentList(param);

	}

	@Override
	public StudentInternVO selectStudentIntern(SearchStudentInternParam param) {
		// Passes the parameter straight to the mapper, with no user check or teacher scoping.
		return this.baseMapper.selectStudentIntern(param);
	}

	@Override
	@Transactional
	public R saveSxszrx( StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO ) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");


		//查重
		int count = this.count(Wrappers.<StuworkInsuranceSxszrx>lambdaQuery()
			.eq(StuworkInsuranceSxszrx::getStudentId, stuworkInsuranceSxszrxVO.getStudentId())
			.eq(StuworkInsuranceSxszrx::getInsureSchoolYear, stuworkInsuranceSxszrxVO.getInsureSchoolYear())
			.eq(StuworkInsuranceSxszrx::getIsDeleted, 0));
		// Only non-deleted rows count: a student with one live row for that school year gets a
		// count of 1 and is refused. Returning R.fail instead of throwing means the caller sees
		// the message, and nothing has been written by this point.
		if(count > 0){
			return R.fail("该学生该学年已经参保，无需重复参保");
		}

		StuworkInsuranceSxszrx stuworkInsuranceSxszrx = new StuworkInsuranceSxszrx();
		BeanUtil.copy(stuworkInsuranceSxszrxVO,stuworkInsuranceSxszrx);
		// Clearing the id copied from the VO keeps the insert from reusing an existing key, so the
		// database assigns a new one.
		stuworkInsuranceSxszrx.setId(null);
		stuworkInsuranceSxszrx.setStatus(CommonConstant.IS_INSURE);
		stuworkInsuranceSxszrx.setCreateUser(userId);
		stuworkInsuranceSxszrx.setCreateTime(DateUtil.now());
		stuworkInsuranceSxszrx.setIsDeleted(0);
		stuworkInsuranceSxszrx.setTenantId("000000");
		this.baseMapper.insert(stuworkInsuranceSxszrx);

		return R.success("操作成功");
	}

	@Override
	@Transactional
	public boolean updateSxszrx(StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");

		// Only the id and the five edited fields are set on a fresh entity. With MyBatis-Plus's
		// default field strategy, null properties are left out of the update, so status, student
		// and year stay as they are.
		StuworkInsuranceSxszrx stuworkInsuranceSxszrx = new StuworkInsuranceSxszrx();
		stuworkInsuranceSxszrx.setId(stuworkInsuranceSxszrxVO.getId());
		stuworkInsuranceSxszrx.setInsureStartTime(stuworkInsuranceSxszrxVO.getInsureStartTime());
		stuworkInsuranceSxszrx.setInsureEndTime(stuworkInsuranceSxszrxVO.getInsureEndTime());
		stuworkInsuranceSxszrx.setInsureAmount(stuworkInsuranceSxszrxVO.getInsureAmount());
		stuworkInsuranceSxszrx.setRemark(stuworkInsuranceSxszrxVO.getRemark());
		stuworkInsuranceSxszrx.setUpdateUser(userId);
		stuworkInsuranceSxszrx.setUpdateTime(DateUtil.now());

		this.baseMapper.updateById(stuworkInsuranceSxszrx);
		// Returns true whatever number of rows updateById actually changed.
		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean initializeInsureList() {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");

		//获取当前日期学期信息
		R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
		if(schoolCalendarR.isSuccess() && Objects.nonNull(schoolCalendarR.getData())){
			SchoolCalendar schoolCalendar = schoolCalendarR.getData();
			//生成实习学生列表
			SearchSxszrxParam param = new SearchSxszrxParam();
			param.setTeacherId(userId);
			param.setSchoolYear(schoolCalendar.getSchoolYear());
			List<StuworkInsuranceSxszrxVO> stuworkInsuranceSxszrxVOList = this.baseMapper.selectStudentAndInternList(param);
			//添加到数据库
			if(stuworkInsuranceSxszrxVOList.size() > 0){
				List<StuworkInsuranceSxszrx> stuworkInsuranceSxszrxList  = new ArrayList<>(stuworkInsuranceSxszrxVOList.size());
				for(StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO : stuworkInsuranceSxszrxVOList){
					// Runs one count query per listed student, against the current year rather
					// than any year on the VO.
					int count = this.count(Wrappers.<StuworkInsuranceSxszrx>lambdaQuery()
						.eq(StuworkInsuranceSxszrx::getStudentId, stuworkInsuranceSxszrxVO.getStudentId())
						.eq(StuworkInsuranceSxszrx::getInsureSchoolYear, schoolCalendar.getSchoolYear())
						.eq(StuworkInsuranceSxszrx::getIsDeleted, 0));
					//数据库中没有该记录才添加
					if(count == 0){
						StuworkInsuranceSxszrx stuworkInsuranceSxszrx = new StuworkInsuranceSxszrx();
						stuworkInsuranceSxszrx.setId(null);
						stuworkInsuranceSxszrx.setStudentId(stuworkInsuranceSxszrxVO.getStudentId());
						stuworkInsuranceSxszrx.setInsureSchoolYear(schoolCalendar.getSchoolYear());
						// New rows carry only the student, the year and the not-insured status;
						// batchInsure or updateSxszrx fills in the amount and dates later.
						stuworkInsuranceSxszrx.setStatus(CommonConstant.IS_NOT_INSURE);
						stuworkInsuranceSxszrx.setCreateUser(userId);
						stuworkInsuranceSxszrx.setCreateTime(DateUtil.now());
						stuworkInsuranceSxszrx.setIsDeleted(0);
						stuworkInsuranceSxszrx.setTenantId("000000");
						stuworkInsuranceSxszrxList.add(stuworkInsuranceSxszrx);
					}
				}
				// All new rows are saved in one batch at the end. For example, with 3 listed
				// students of whom 1 already has a row, 2 rows are inserted; if every student
				// already has one, the batch is empty.
				this.saveBatch(stuworkInsuranceSxszrxList);
			}
		}else{
			throw new ServiceException("获取学期数据失败");
		}
		//生成成功
		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean batchInsure(SaveSxszrxParam saveSxszrxParam) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");
		// The ids come as one delimited string, for example "12,15", which gives two Long ids.
		List<Long> idList = Func.toLongList(saveSxszrxParam.getIds());
		if(idList.size() > 0){
			List<StuworkInsuranceSxszrx> stuworkInsuranceSxszrxList  = new ArrayList<>(idList.size());
			for(Long id : idList){
				StuworkInsuranceSxszrx stuworkInsuranceSxszrx = new StuworkInsuranceSxszrx();
				stuworkInsuranceSxszrx.setId(id);
				// Every selected row gets the same year, amount, dates and remark, plus the
				// insured status.
				stuworkInsuranceSxszrx.setInsureSchoolYear(saveSxszrxParam.getInsureSchoolYear());
				stuworkInsuranceSxszrx.setInsureAmount(saveSxszrxParam.getInsureAmount());
				stuworkInsuranceSxszrx.setInsureStartTime(saveSxszrxParam.getInsureStartTime());
				stuworkInsuranceSxszrx.setInsureEndTime(saveSxszrxParam.getInsureEndTime());
				stuworkInsuranceSxszrx.setRemark(saveSxszrxParam.getRemark());
				stuworkInsuranceSxszrx.setStatus(CommonConstant.IS_INSURE);
				stuworkInsuranceSxszrx.setUpdateUser(userId);
				stuworkInsuranceSxszrx.setUpdateTime(DateUtil.now());
				stuworkInsuranceSxszrxList.add(stuworkInsuranceSxszrx);
			}
			// Because each entity has an id, saveOrUpdateBatch updates a row it finds by that id
			// and inserts one it cannot find; null fields are not written on update.
			this.saveOrUpdateBatch(stuworkInsuranceSxszrxList);
		}
		return Boolean.TRUE;
	}

	@Override
	public StuworkInsuranceSxszrxVO getDetail(Long id) {
		// Looks up by id alone, with no user check.
		return this.baseMapper.getDetail(id);
	}

	@Override
	public InsureStudentNumberVO getInsureStudentNumber(SearchSxszrxParam param) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");

		//获取当前日期学期信息
		R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
		if(schoolCalendarR.isSuccess() && Objects.nonNull(schoolCalendarR.getData())){
			SchoolCalendar schoolCalendar = schoolCalendarR.getData();
			param.setTeacherId(userId);
			param.setSchoolYear(schoolCalendar.getSchoolYear());
			InsureStudentNumberVO insureStudentNumberVO = this.baseMapper.getInsureStudentNumber(param);
			// The not-insured figure is derived rather than queried: 40 total with 25 insured
			// gives 15.
			Integer notInsureCount = insureStudentNumberVO.getTotalCount() - insureStudentNumberVO.getInsureCount();
			insureStudentNumberVO.setNotInsureCount(notInsureCount);
			return insureStudentNumberVO;
		}else{
			throw new ServiceException("获取学期数据失败");
		}
	}

	@Override
	public List<SxszrxExportTemplate> getExportData(SearchSxszrxParam param) {
		List<SxszrxExportTemplate> list = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		// When ids is blank, an empty list goes to the mapper, which then filters on the other
		// parameters.
		if(StringUtil.isNotBlank(param.getIds())){
			idList = Func.toLongList(param.getIds());
		}
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "未获取到当前用户的id");
		// Scoped to the current user in the same way as the list queries.
		param.setTeacherId(userId);

		return this.baseMapper.getExportData(idList,param);
	}
}
