/*
 * Manages discipline records: queries, single save-or-update, Excel import and the help rows for
 * the import template. The three query methods wrap a non-blank query key in % wildcards on the
 * caller's VO before passing it to the mapper. saveOrUpdate derives the punishment end date and
 * rejects duplicate student/type/day records. It writes a history record unless the approval
 * status is 0, 2 or 99, and marks the student with isAbsentee "0" when the punishment is "05".
 * Import turns the sheet's display labels back into dictionary and school-year keys, then
 * batch-saves both the rows and their history.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.mapper.DisciplineMapper;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class DisciplineServiceImpl extends BasicServiceImpl<DisciplineMapper, Discipline> implements IDisciplineService {

	/**
	 * Supplies the tenant's school-year map of key to display label; import reads it for reverse
	 * lookup and the help builder for its list of labels.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * Writes discipline history: a single record from saveOrUpdate and a batch record from
	 * importExcel.
	 */
	private IDisciplineHistoryService disciplineHistoryService;

	/**
	 * Reads and updates the student when the punishment is "05".
	 */
	private IStudentClient studentClient;

	@Override
	public IPage<DisciplineVO> selectDisciplinePage(IPage<DisciplineVO> page, DisciplineVO discipline) {
		// The VO passed in is changed, so the same object passed twice is wrapped twice, e.g. "li"
		// becomes "%li%" and then "%%li%%".
		if(discipline !=null && StrUtil.isNotBlank(discipline.getQueryKey())){
			discipline.setQueryKey("%"+discipline.getQueryKey()+"%");
		}
		// The mapper gets the page for paging, and the rows it returns become the page's records.
		return page.setRecords(baseMapper.selectDisciplinePage(page, discipline));
	}

	@Override
	public boolean saveOrUpdate(Discipline discipline) {
		//跟新处分结束日期
		if(StringUtil.isNotBlank(discipline.getPunishmentPeriod()) && discipline.getDisciplineDay()!=null){
			// The period is a count of months parsed with Integer.valueOf, so "6" adds six months
			// to the discipline day and a non-numeric value throws NumberFormatException.
			String periods = discipline.getPunishmentPeriod();
			Calendar cal = Calendar.getInstance();

			cal.setTime(discipline.getDisciplineDay());
			// Calendar clamps the day of month when the target month is shorter, so a 31st moves
			// to that month's last day.
			cal.add(Calendar.MONTH, Integer.valueOf(periods));
			discipline.setPunishmentDayEnd(cal.getTime());
		}

		// An empty id means insert; otherwise the record is updated by id.
		if(Func.isEmpty(discipline.getId())){
			if(StrUtil.isNotBlank(discipline.getDisciplineType())){
				// The duplicate check runs only when a type is given, and matches type, discipline
				// day and student together.
				LambdaQueryWrapper<Discipline> lambdaQueryWrapper = Wrappers.<Discipline>lambdaQuery().eq(Discipline::getDisciplineType,discipline.getDisciplineType()).eq(Discipline::getDisciplineDay,discipline.getDisciplineDay()).eq(Discipline::getStudentId,discipline.getStudentId());
				int count = this.count(lambdaQueryWrapper);
				if(count>0){
					throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
				}
			}
			// New records always get "1" here, whatever the caller sent.
			discipline.setIsTerminate("1");
			//设置默认审批状态
			if(StringUtils.isBlank(discipline.getApprovalStatus())){
				// "11" applies only when the caller left the status blank.
				discipline.setApprovalStatus("11");
			}
			this.save(discipline);
			//保存处分记录
			//审批状态为0、2、99时不保存记录
			if(!("0".equals(discipline.getApprovalStatus()) || "2".equals(discipline.getApprovalStatus()) || "99".equals(discipline.getApprovalStatus()))){
				disciplineHistoryService.saveDisciplineRecord(discipline);
			}

		}else{
			if(StrUtil.isNotBlank(discipline.getDisciplineType())){
				// Excluding the record's own id stops an update from counting itself as a
				// duplicate.
				LambdaQueryWrapper<Discipline> lambdaQueryWrapper = Wrappers.<Discipline>lambdaQuery().eq(Discipline::getDisciplineType,discipline.getDisciplineType()).eq(Discipline::getDisciplineDay,discipline.getDisciplineDay()).eq(Discipline::getStudentId,discipline.getStudentId()).ne(BasicEntity::getId,discipline.getId());
				int count = this.count(lambdaQueryWrapper);
				if(count>0){
					throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
				}
			}
			this.updateById(discipline);
			// The row is read back after the update and compared with the incoming object; history
			// is written only when equals reports a difference.
			Discipline discipline1 = this.getById(discipline.getId());
			//处理保存更新处分记录
			//审批状态为0、2、99时不保存记录
			if(!("0".equals(discipline.getApprovalStatus()) || "2".equals(discipline.getApprovalStatus()) || "99".equals(discipline.getApprovalStatus()))){
				if(!discipline1.equals(discipline))
					disciplineHistoryService.updateDisciplineRecord(discipline);
			}

		}
		//处分情况设置为退学逻辑更新在校状态为离校.
		if("05".equals(discipline.getPunishmentName())){
			// The student id must be non-null, because toString is called on it directly.
			StudentDTO student = studentClient.getStudentById(discipline.getStudentId().toString()).getData();
			if(student!=null){
				student.setIsAbsentee("0");
				studentClient.update(student);
			}
		}


		// Validation failures surface as ApiException, so this path always returns true.
		return true;
	}

	@Override
	public List<DisciplineVO> selectList(DisciplineVO discipline) {
		if(discipline !=null && StrUtil.isNotBlank(discipline.getQueryKey())){
			discipline.setQueryKey("%"+discipline.getQueryKey()+"%");
		}
    	return baseMapper.selectList(discipline);
	}

	/**
	 * 导入违纪处分信息
	 * @param successList
	 * @param user
	 * @return
	 */
	@Override
	public boolean importExcel(List<DisciplineTemplate> successList, BladeUser user) {

		//先判断导入数据是否有数据
		if(successList==null || successList.isEmpty()){
			// An empty or null list saves nothing and reports false.
			return false;
		}

		//获取所有学年
		R<Map<String,String>> schoolYearMapObj = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		// The map is keyed by school-year key with the display label as value, so the loop below
		// searches values, not keys.
		Map<String,String> schoolYearMap = schoolYearMapObj.getData();

		//学生违纪类型
		Map<String,String> discipline_typeMap = DictBizCache.getValueKeyMap("discipline_type");
		//处分类型
		Map<String,String> punishment_nameMap = DictBizCache.getValueKeyMap("punishment_name");
		//终止状态
		Map<String,String> discipline_statusMap = DictBizCache.getValueKeyMap("discipline_status");
		//处分期间
		Map<String,String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");


		//构造对象
		List<Discipline> disciplineList = new ArrayList<>();
		successList.stream().forEach(template->{

			Discipline entity = new Discipline();

			entity.setStudentId(template.getStudentId());

			//设置学年
			if(StrUtil.isNotBlank(template.getDisciplineYear())){
				// This is a linear scan over every entry; if two years share a label, the last one
				// visited sets the key.
				schoolYearMap.entrySet().forEach(m->{
					if(template.getDisciplineYear().equals(m.getValue())){
						entity.setDisciplineYear(m.getKey());
					}
				});

			}
			//违纪日期
			if(StrUtil.isNotBlank(template.getDisciplineDay())){
				// The cell text is normalised to yyyy/MM/dd before parsing, so both dates use one
				// pattern.
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getDisciplineDay());
				entity.setDisciplineDay(DateUtil.parse(dataStr, "yyyy/MM/dd"));
			}

			//违纪类型
			if(StrUtil.isNotBlank(template.getDisciplineType())){
				entity.setDisciplineType(discipline_typeMap.get((template.getDisciplineType())));
			}
			//处分时间
			if(StrUtil.isNotBlank(template.getPunishmentDay())){
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getPunishmentDay());
				entity.setPunishmentDay(DateUtil.parse(dataStr, "yyyy/MM/dd"));
			}

			//处分情况
			if(StrUtil.isNotBlank(template.getPunishmentName())){
				entity.setPunishmentName(punishment_nameMap.get(template.getPunishmentName()));
			}
			//处分期间
			if(StrUtil.isNotBlank(template.getPunishmentPeriod())){
				entity.setPunishmentPeriod(punishment_periodMap.get(template.getPunishmentPeriod()));
			}

			//终止状态
			if(StrUtil.isNotBlank(template.getIsTerminate())){
				entity.setIsTerminate(discipline_statusMap.get(template.getIsTerminate()));
			}

			//处分文号
			entity.setPunishmentNumber(template.getPunishmentNumber());
			//--------------系统字段--------------
			//审批状态
			entity.setApprovalStatus("12");
			//创建人,时间
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());

			//租户代码
			entity.setTenantId(user.getTenantId());
			//未删除
			entity.setIsDeleted(0);
			disciplineList.add(entity);
		});
		//批量保存
		boolean saveBatch = this.saveBatch(disciplineList);
		//批量保存处分记录
		disciplineHistoryService.saveBatchDisciplineRecord(disciplineList);

		return saveBatch;
	}

	/**
	 * 返回导入帮助excel数据
	 * @return
	 */
	@Override
	public List<DisciplineTemplate> getExcelImportHelp() {

		//查出字典数据

		List<String> discipline_typeList = DictBizCache.getValueList("discipline_type");
		List<String> punishment_nameList = DictBizCache.getValueList("punishment_name");
		List<String> discipline_statusList = DictBizCache.getValueList("discipline_status");
		List<String> punishment_periodList = DictBizCache.getValueList("punishment_period");


		// With no user or no tenant, the school-year column stays empty.
		BladeUser user = SecureUtil.getUser();
		//查出当前机构下的学年
		List<String> schoolYearList = new ArrayList<>();
		if(user!=null && StringUtils.isNotBlank(user.getTenantId())){
			R<Map<String,String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			// Only the display labels are kept, so the help rows show the same text that
			// importExcel later maps back to keys.
			List<String> rList = schoolYearMap.getData().entrySet().stream().map(m->m.getValue()).collect(Collectors.toList());
			schoolYearList = rList;
		}


		//取数组最大值，按最大的循环下拉列表
		//选项最多的选项
		int[] arrayTemp = {	schoolYearList.size(),
				discipline_typeList.size(),
				punishment_nameList.size(),
				discipline_statusList.size(),
				punishment_periodList.size()};
		// Sorting gives the largest list size as the row count; sizes 3, 5, 2, 4 and 6 yield 6
		// rows.
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];


		List<DisciplineTemplate> list = new ArrayList<>(max);
		for(int i=0; i<max; i++) {
			DisciplineTemplate stdCls = new DisciplineTemplate();
			// The first row also carries the date format hint for both date columns.
			if(i==0){
				stdCls.setDisciplineDay("yyyy/MM/dd");
				stdCls.setPunishmentDay("yyyy/MM/dd");
			}
			// Each column fills only as far as its own list reaches, so shorter lists leave later
			// rows blank in that column.
			if(i < schoolYearList.size()) {
				stdCls.setDisciplineYear(schoolYearList.get(i));
			}
			if(i < discipline_typeList.size()) {
				stdCls.setDisciplineType(discipline_typeList.get(i));
			}
			if(i < punishment_nameList.size()) {
				stdCls.setPunishmentName(punishment_nameList.get(i));
			}
			if(i < discipline_statusList.size()) {
				stdCls.setIsTerminate(discipline_statusList.get(i));
			}
			if(i < punishment_periodList.size()) {
				stdCls.setPunishmentPeriod(punishment_periodList.get(i));
			}
			list.add(stdCls);
		}

		return list;
	}

	/**
	 * 返回List
	 * @param discipline
	 * @return
	 */
	@Override
	public List<DisciplineVO> getList(DisciplineVO discipline) {
		// Wraps the key like the other queries, then hands off to the mapper's getList.
		if(discipline !=null && StrUtil.isNotBlank(discipline.getQueryKey())){
			discipline.setQueryKey("%"+discipline.getQueryKey()+"%");
		}
		return baseMapper.getList(discipline);
	}

	/**
	 * Takes a String id and returns the mapper's VO, separate from the inherited entity lookup
	 * that saveOrUpdate uses.
	 */
	@Override
	public DisciplineVO getById(String id) {
		return baseMapper.getById(id);
	}
}
