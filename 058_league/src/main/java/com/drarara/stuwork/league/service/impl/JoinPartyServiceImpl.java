/*
 * Service for membership records: a main record per student with detail rows, one per dated stage.
 * saveOrUpdateJoinParty and importExcel both enforce at most one main record per student. They
 * also write details linked by the main record's id. importExcel receives rows already checked and
 * converted by the read listener. It derives the current stage from the latest filled date column.
 * getExcelImportHelp builds the sample sheet whose year and term values the listener accepts.
 * Deletion removes a record's details before the record itself.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.mapper.JoinPartyMapper;
import com.drarara.stuwork.league.service.IJoinPartyDetailService;
import com.drarara.stuwork.league.service.IJoinPartyService;
import com.drarara.stuwork.league.vo.JoinPartyVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 入党管理 服务实现类
 */
@Service
@AllArgsConstructor
public class JoinPartyServiceImpl extends BasicServiceImpl<JoinPartyMapper, JoinParty> implements IJoinPartyService {

	private IJoinPartyDetailService joinPartyDetailService;
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<JoinPartyVO> selectJoinPartyPage(IPage<JoinPartyVO> page, JoinPartyVO joinParty) {
		if(StrUtil.isNotBlank(joinParty.getQueryKey())){
			// Wraps the keyword in % wildcards for a contains-style match. This changes the
			// caller's VO in place.
			joinParty.setQueryKey("%"+joinParty.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectJoinPartyPage(page, joinParty));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is deleted on its own, so one failure does not stop the rest. The result is
		// always a success response, with counts such as 3 deleted and 1 failed. The fixed reason
		// text appears even when nothing failed.
		int cntSuccess = 0,cntFail=0;

		for(Long id : ids){
			boolean res = deleteById(id);
			if(res){
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",
				cntSuccess,
				cntFail,
				"入党管理已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id){
		// Details are removed first. If that removal reports false, the main row is kept and the
		// id counts as failed.
		boolean isSuccess = true;
		// 根据入党主表数据id判断对应的入党细表中是否存在数据
		long count =  this.joinPartyDetailService.count(Wrappers.<JoinPartyDetail>lambdaQuery()
				.eq(JoinPartyDetail::getJoinPartyId, id)
		);
		// 不存在的话可以直接进行删除操作
		if(count>0L){
			// 根据主表ID删除对应的细表数据
			isSuccess = this.joinPartyDetailService.remove(Wrappers.<JoinPartyDetail>lambdaQuery()
					.eq(JoinPartyDetail::getJoinPartyId,id)
			);
		}
		if(isSuccess){
			//删除主表数据
			isSuccess = this.removeById(id);
		}
		return isSuccess;
	}

	@Override
	@Transactional
	public boolean saveOrUpdateJoinParty(JoinPartyVO joinPartyVO) {
		// 初始化数据
		BladeUser user = SecureUtil.getUser();

		// The copy gives the main entity the VO's fields. Details are taken from the VO separately
		// below.
		JoinParty joinParty = BeanUtil.copy(joinPartyVO, JoinParty.class);
		boolean isSuccess;

		// No id means an insert. For any student with an existing record, the insert is refused by
		// throwing.
		if (Func.isEmpty(joinPartyVO.getId())) {
			//校验 同一学生只能插入一次
			long count =  this.count(Wrappers.<JoinParty>lambdaQuery()
					.eq(JoinParty::getStudentId, joinParty.getStudentId())
			);
			if(count>0L){
				throw new ServiceException("该生已存在,不能重复添加");
			}else {
				isSuccess = this.save(joinParty);
			}
		}  else {
			//校验 同一学生只能插入一次
			long count =  this.count(Wrappers.<JoinParty>lambdaQuery()
					.eq(JoinParty::getStudentId, joinParty.getStudentId())
					.ne(JoinParty::getId, joinParty.getId())
			);
			// For an update, the record being edited is excluded, so saving it unchanged does not
			// count as a duplicate.
			if(count>0L){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess = updateById(joinParty);
		}

		if (isSuccess) {
			List<JoinPartyDetail> joinPartyDetailList = joinPartyVO.getJoinPartyDetailList();
			if (CollectionUtil.isNotEmpty(joinPartyDetailList)) {
				for (JoinPartyDetail vo : joinPartyDetailList) {
					// The main record's id is set on every detail, including new ones, so details
					// are linked even on the insert path.
					vo.setJoinPartyId(joinParty.getId());
					vo.setRegisterTime(new Date());
					vo.setRegisterUser(user.getUserId());
					vo.setIsDeleted(0);
					if (Func.isEmpty(vo.getId())) {
						// isSuccess is replaced on each pass, so the method reports only the last
						// detail's save or update result.
						isSuccess = joinPartyDetailService.save(vo);
					
					}else{
						isSuccess = joinPartyDetailService.updateById(vo);
					}
				}
			}
		}
		return isSuccess;
	}


	@Override
	public List<JoinPartyTemplate> getExcelImportHelp() {
		// 初始化数据
		BladeUser user = SecureUtil.getUser();
		// Term values are dictionary display labels, the same labels the listener maps back to
		// keys.
		List<String> school_termList = DictCache.getValueList("school_term");
		List<String> schoolYearList = new ArrayList<>();

		// 初始化学年的List
		if(user!=null&& StringUtils.isNotBlank(user.getTenantId())){
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			// The map values, not keys, are listed; these are what the listener's inverted year
			// map accepts.
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
		}


		// Sorting the two sizes gives the larger one as the row count. For example, 4 years and 2
		// terms give 4 rows, and rows 3 and 4 have a blank term.
		int[] arrayTemp = new int[]{ schoolYearList.size(),  school_termList.size()};
		// 数组升序排序
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<JoinPartyTemplate> list = new ArrayList<>();
		for(int i=0;i<max;i++){
			JoinPartyTemplate template = new JoinPartyTemplate();
			// Only the first row carries the date format hint for the five date columns.
			if(i==0){
				//设置日期格式示例
				template.setJoinDay_1("yyyy/MM/dd");
				template.setJoinDay_2("yyyy/MM/dd");
				template.setJoinDay_3("yyyy/MM/dd");
				template.setJoinDay_4("yyyy/MM/dd");
				template.setJoinDay_5("yyyy/MM/dd");
			}
			if(i<schoolYearList.size()){
				template.setSchoolYear(schoolYearList.get(i));
			}
			if(i< school_termList.size()){
				template.setSchoolTerm(school_termList.get(i));
			}

			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<JoinPartyTemplate> successList, BladeUser user) {
		// A null or empty list returns false. Otherwise the method returns true regardless of
		// individual save results.
		if(successList!=null&&!successList.isEmpty()){

			// 入党数据批次处理
			successList.stream().forEach(template -> {
				// Each filled date column sets the stage again, so the record ends at the highest
				// filled stage. Each detail snapshots the stage at the time it is built. For
				// example, dates 1 and 3 filled give details with stages "1" and "3", and the
				// record gets "3".
				JoinParty entity = new JoinParty();
				// The id is assigned before the insert so the details built below can reference
				// it.
				Long Id = IdWorker.getId();

				entity.setId(Id);
				//实例化入党细表数据
				List<JoinPartyDetail> joinPartyDetailList = new ArrayList<>();
				// 设置入党基本信息
				entity.setStudentId(template.getStudentId());
				entity.setSchoolYear(template.getSchoolYear());
				entity.setSchoolTerm(template.getSchoolTerm());

				//设置入党细表数据
				//入党申请
				if (StrUtil.isNotBlank(template.getJoinDay_1())){
					//入党阶段设置
					entity.setJoinPartyState("1");
					//入党细表
					joinPartyDetailList.add(getJoinPartyDetail(user,template.getJoinDay_1(),entity));
				}
				//确定积极
				if (StrUtil.isNotBlank(template.getJoinDay_2())){
					//入党阶段设置
					entity.setJoinPartyState("2");
					//入党细表
					joinPartyDetailList.add(getJoinPartyDetail(user,template.getJoinDay_2(),entity));
				}
				//发展对象
				if (StrUtil.isNotBlank(template.getJoinDay_3())){
					//入党阶段设置
					entity.setJoinPartyState("3");
					//入党细表
					joinPartyDetailList.add(getJoinPartyDetail(user,template.getJoinDay_3(),entity));
				}
				//预备党员
				if (StrUtil.isNotBlank(template.getJoinDay_4())){
					//入党阶段设置
					entity.setJoinPartyState("4");
					//入党细表
					joinPartyDetailList.add(getJoinPartyDetail(user,template.getJoinDay_4(),entity));
				}
				//正式
				if (StrUtil.isNotBlank(template.getJoinDay_5())){
					//入党阶段设置
					entity.setJoinPartyState("5");
					//入党细表
					joinPartyDetailList.add(getJoinPartyDetail(user,template.getJoinDay_5(),entity));
				}

				// 设置用户创建信息
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				boolean save = save(entity);
				// Details are batch-saved only after their main record is saved.
				if(save){
					if(CollectionUtil.isNotEmpty(joinPartyDetailList)){
						joinPartyDetailService.saveBatch(joinPartyDetailList);
					}
				}
			});
		}else {
			return false;
		}
		return Boolean.TRUE;
	}

	public  JoinPartyDetail getJoinPartyDetail(BladeUser user,String joinDay,JoinParty joinParty){
		//入党
		JoinPartyDetail joinPartyDetail = new JoinPartyDetail();
		//入党细表数据设置
		joinPartyDetail.setJoinPartyId(joinParty.getId());
		// This reads the stage the caller has just set, so call it after setJoinPartyState.
		joinPartyDetail.setJoinPartyState(joinParty.getJoinPartyState());
		// The pattern matches the slash format the listener validated.
		joinPartyDetail.setJoinDay(DateUtil.parse(joinDay,"yyyy/MM/dd"));
		// Year and term are already stored keys here, because the listener converted them.
		joinPartyDetail.setSchoolYear(joinParty.getSchoolYear());
		joinPartyDetail.setSchoolTerm(joinParty.getSchoolTerm());
		joinPartyDetail.setRegisterUser(user.getUserId());
		joinPartyDetail.setRegisterTime(new Date());
		joinPartyDetail.setIsDeleted(0);
		return joinPartyDetail;
	}
}
