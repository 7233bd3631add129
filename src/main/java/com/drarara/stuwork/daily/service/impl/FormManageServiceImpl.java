/*
 * Manages form records of two types, "1" for destination and "2" for back-to-school: paged and
 * plain listing, create or edit, enabling, and deletion. Enabling saves the form, calls the mapper
 * with its id and type, then writes the form id into every holiday row matching the current school
 * year. getList reads the holiday rows of that year again to mark which form is the default.
 * countUsedForm is shared by saving and listing, so a form with student submissions can neither be
 * edited nor shown as unused.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.mapper.FormManageMapper;
import com.drarara.stuwork.daily.service.IFormManageService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.FormManageVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class FormManageServiceImpl extends BasicServiceImpl<FormManageMapper, FormManage> implements IFormManageService {
	@Autowired
	private IHolidayService holidayService;

	@Override
	public IPage<FormManageVO> selectFormManagePage(IPage<FormManageVO> page, FormManageVO formManage) {
		if (StrUtil.isNotBlank(formManage.getQueryKey())){
			// Wraps the key for a LIKE match, e.g. "abc" becomes "%abc%"; this changes the
			// caller's object, and blank keys are left as they are.
			formManage.setQueryKey("%" + formManage.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectFormManagePage(page, formManage));
	}
	/**
	 * 启用表单,关闭其他表单(两类的表单只有一张可以启用）
	 * @param formManage 表单管理类
	 */
	@Override
	@Transactional
	public R updateByIdForm(FormManage formManage) {
		Assert.notNull(formManage.getId(), "表单id不可为空");
		Assert.notNull(formManage.getFormType(), "表单类型不可为空");
		Assert.notNull(formManage.getSwitchStatus(), "启用状态不可为空");
		// A status of "0" is refused before any write, so this method can only enable a form.
		if("0".equals(formManage.getSwitchStatus())){
			return R.fail("至少要启用一张表单");
		}
		boolean status = this.updateById(formManage);
		// Runs whether or not updateById reported success; inside the transaction a runtime
		// exception rolls back both writes.
		baseMapper.updateOtherSwitchStatus(formManage.getId(),formManage.getFormType());
		//关联目的地与返校表单
		if(status){
			Holiday holiday = new Holiday();
			if(StrUtil.isBlank(holiday.getSchoolYear())){
				//获取当前学期信息
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				// With no current term, no school year is set, so the holiday query is built
				// without that value.
				if(nowSchoolTerm != null){
					holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}
			List<Holiday> list = holidayService.list(Condition.getQueryWrapper(holiday));
			for(Holiday holidayItem:list){
				//1为目的地表单启用id，2为返校表单启用id
				if("1".equals(formManage.getFormType())){
					holidayItem.setDestinationFormId(String.valueOf(formManage.getId()));
				}
				if("2".equals(formManage.getFormType())){
					holidayItem.setBackFormId(String.valueOf(formManage.getId()));
				}
				holidayService.saveOrUpdate(holidayItem);
			}
		}
		return R.status(status);
	}

	/**
	 * 新建或修改表单
	 * @param formManage 表单管理类
	 */
	@Override
	public R saveOrUpdateForm(FormManage formManage) {
		// Looks up a non-deleted form with the same name and type, used below to reject duplicate
		// names.
		FormManage one = this.getOne(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getFormName,formManage.getFormName()).eq(FormManage::getFormType,formManage.getFormType()).eq(FormManage::getIsDeleted, 0));
		// New forms start disabled with change status "0", and only new forms are checked for a
		// duplicate name.
		if (formManage.getId()==null){
			formManage.setChangeFormStatus("0");
			formManage.setSwitchStatus("0");
			if (one!=null&&one.getId()!=null){
				return R.fail("表单名称已存在");
			}
		}
		if (formManage.getId()!=null) {
			Integer count = countUsedForm(formManage.getId());
			// Any submission count above zero blocks an edit, e.g. a count of 2 returns a failure
			// without saving.
			if (count != 0) {
				return R.fail("有学生提交数据的表单不可修改");
			}
		}
		return R.status(this.saveOrUpdate(formManage));
	}

	/**
	 * 表单管理列表
	 */
	@Override
	public List<FormManageVO> getList(FormManage formManage) {
		//获取当前学年
		String schoolYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		List<Holiday> holidays = baseMapper.getHoliday(schoolYear);
		List<FormManageVO> list = baseMapper.getList(formManage);
		for(FormManageVO formManageVO:list){
			//判断某张表单是否有学生提交过
			Integer count = countUsedForm(formManageVO.getId());
			// Both flags default to "0" and are raised to "1" only by the checks below.
			formManageVO.setIsUse("0");
			formManageVO.setIsDefault("0");
			if(count!=0){
				formManageVO.setIsUse("1");
			}
			if("1".equals(formManageVO.getFormType())){
				// Compares ids as strings against only the first holiday row; with no holiday rows
				// the flag stays "0".
				if(holidays.size() != 0&& String.valueOf(formManageVO.getId()).equals(holidays.get(0).getDestinationFormId())){
					formManageVO.setIsDefault("1");
				}
			}
			if("2".equals(formManageVO.getFormType())){
				if(holidays.size() != 0 && String.valueOf(formManageVO.getId()).equals(holidays.get(0).getBackFormId())){
					formManageVO.setIsDefault("1");
				}
			}
		}
		return list;
	}

	/**
	 * 根据主键删除表单
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return this.removeById(id);
	}

	/**
	 * 查询该表单有学生使用过没有提过数据
	 */
	@Override
	public Integer countUsedForm(Long id){
		// The id is passed to the mapper as text.
		return baseMapper.countUsedForm(String.valueOf(id));
	}

	@Override
	public Boolean updateOtherchangeFormStatus(Long id, String formType) {
		return baseMapper.updateOtherchangeFormStatus(id,formType);
	}

}
