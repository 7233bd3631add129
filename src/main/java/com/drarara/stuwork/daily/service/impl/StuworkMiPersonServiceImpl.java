/*
 * Manages the medical-insurance roster rows (StuworkMiPerson): paged lists, single saves, guarded
 * deletes, per-department coverage statistics, and Excel import and template export. A single save
 * links each row to the insurance batch of its insured year and to the student with the same ID
 * card. It also chooses update over insert when a row with the same year and ID card already
 * exists. Bank details on a saved row are written back to the student record when they differ, and
 * the student cache is then cleared. Coverage figures are computed in memory from one unpaged
 * mapper query, with a whole-school row added for each insured year.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.template.MiPersonImportTemplate;
import com.drarara.stuwork.daily.excel.template.MiPersonStatisticExportTemplate;
import com.drarara.stuwork.daily.mapper.MiBatchMapper;
import com.drarara.stuwork.daily.mapper.MiReimburseMapper;
import com.drarara.stuwork.daily.mapper.StuworkMiPersonMapper;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;
import com.drarara.stuwork.daily.vo.MiAppliedVO;
import com.drarara.stuwork.daily.vo.MiBatchVO;
import com.drarara.stuwork.daily.vo.MiPersonStatisticVO;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 医保名单表 服务实现类
 *
 */
@Service
public class StuworkMiPersonServiceImpl extends BasicServiceImpl<StuworkMiPersonMapper, StuworkMiPerson> implements IStuworkMiPersonService {
	/**
	 * Both mappers are set only by the constructor at the end of the class; batches are looked up
	 * by insured year, and reimbursements are checked before a delete.
	 */
	private MiBatchMapper miBatchMapper;
	private MiReimburseMapper reimburseMapper;
	@Override
	public IPage<StuworkMiPersonVO> selectStuworkMiPersonPage(IPage<StuworkMiPersonVO> page, StuworkMiPersonVO stuworkMiPerson) {
		// Wraps the keyword in % so the mapper can use it as a LIKE pattern matching anywhere in
		// the text; a blank key is passed on unchanged.
		if (StrUtil.isNotBlank(stuworkMiPerson.getQueryKey())) {
			stuworkMiPerson.setQueryKey("%" + stuworkMiPerson.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStuworkMiPersonPage(page, stuworkMiPerson));
	}


	@Override
	@Transactional
	public R saveOrUpdateVo(StuworkMiPerson stuworkMiPerson) {
		// Loads every roster row and keeps those with the same insured year and ID card; if one
		// exists its id is copied in, so the save below updates that row instead of inserting a
		// second one.
		List<StuworkMiPerson> list=list().stream().filter(s->
				(s.getInsuredYear().equals(stuworkMiPerson.getInsuredYear()))&&(s.getIdCard().equals(stuworkMiPerson.getIdCard()))) .collect(Collectors.toList());
		if(list!=null && list.size() > 0) stuworkMiPerson.setId(list.get(0).getId());
		//判断医保年份是否存在
		MiBatch miBatch = miBatchMapper.selectOne(Wrappers.<MiBatch>lambdaQuery().eq(MiBatch::getInsuredYear, stuworkMiPerson.getInsuredYear()));
		// A year without a batch rejects the request before anything is written.
		if(miBatch == null || miBatch.equals("")){
			return R.fail(stuworkMiPerson.getInsuredYear() + "年度无医保批次,不可申请");
		}
		// When the ID card matches a student, the row takes that student's id and number, and
		// takes the student's bank name and number only where the request left them blank.
		Student student = baseMapper.getStudentByIdCard(stuworkMiPerson.getIdCard());
		if(student != null && !student.equals("")){
			stuworkMiPerson.setStudentId(student.getId());
			stuworkMiPerson.setStudentNo(student.getStudentNo());
			if(StrUtil.isBlank(stuworkMiPerson.getBankName())){
				stuworkMiPerson.setBankName(student.getBankName());
			}
			if(StrUtil.isBlank(stuworkMiPerson.getBankNumber())){
				stuworkMiPerson.setBankNumber(student.getBankNumber());
			}

		}
		// Only new rows receive the batch id; an update keeps the batch id as the caller sent it.
		if(Func.isEmpty(stuworkMiPerson.getId())){
			stuworkMiPerson.setBatchId(miBatch.getId());
		}
		// A missing paid status defaults to "3".
		if(Func.isEmpty(stuworkMiPerson.getPaidStatus())){
			stuworkMiPerson.setPaidStatus("3");
		}
		boolean isSuccess = saveOrUpdate(stuworkMiPerson);
		if( isSuccess) {
			// After a successful save, a bank name or number that differs from the student's is
			// pushed to the student record by student number. The whole "basedata:student" cache
			// is cleared on success so later reads see the new account. The method's result is
			// then that update's outcome.
			if(StrUtil.isNotBlank(stuworkMiPerson.getBankName())&&StrUtil.isNotBlank(stuworkMiPerson.getBankNumber())){
				if(student != null && ((!stuworkMiPerson.getBankName().equals(student.getBankName()))||(!stuworkMiPerson.getBankNumber().equals(student.getBankNumber())))){
					isSuccess= updateBankBySNo(stuworkMiPerson.getStudentNo(), stuworkMiPerson.getBankName(), stuworkMiPerson.getBankNumber());
					if(isSuccess){
						CacheUtil.clear("basedata:student");
					}
				}
			}

		}
		return R.status(isSuccess);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is tried on its own, so one blocked row does not stop the others; the message
		// reports both counts and always includes the in-use reason, even when nothing failed.
		int cntSuccess=0;
		int cntFail=0;
		for(Long id :ids){
			boolean res=deleteById(id);
			if(res){
				cntSuccess++;
			}else{
				cntFail ++;
			}
		}
		return  R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"医保名单表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		// A person referenced by any reimbursement record is kept and counted as a failure.
		List<MiReimburse> list=reimburseMapper.selectList(Wrappers.<MiReimburse>lambdaQuery().eq(MiReimburse::getPersonId,id));
		if(list!=null && list.size()>0){
			return false;
		}
		return removeById(id);

	}

	@Override
	public StuworkMiPersonVO detailPaymentAcount(String insuredYear) {
		return baseMapper.selectMibatchByInsuredYear(insuredYear);
	}

	/**
	 * 按参保年度和身份证号统计，结果为0时返回true
	 */
	@Override
	public Boolean isBeenInsured(String insuredYear, String idCard) {
		if(baseMapper.isBeenInsured(insuredYear, idCard) == 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean checkAddTime(String insuredYear) {
		// Without a batch for the year, adding is closed.
		MiBatchVO miBatch = miBatchMapper.selectMibatchByInsuredYear(insuredYear);
		if(miBatch == null || miBatch.equals("")){
			return false;
		}
		// Both batch dates and today become yyyy-MM-dd strings; this format is fixed-width and
		// zero-padded, so string order equals calendar order, the window is inclusive at both
		// ends, and time of day is ignored.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if(dateFormat.format(miBatch.getEndDate()).compareTo(dateFormat.format(DateUtil.now())) >=0 && dateFormat.format(miBatch.getStartDate()).compareTo(dateFormat.format(DateUtil.now())) <= 0){
			return true;
		}
		return false;
	}

	@Override
	public IPage<MiPersonStatisticVO> selectPersonStatisticPage(IPage<MiPersonStatisticVO> page, MiPersonStatisticVO miPersonStatisticVO) {
		// The mapper is given a null page, so it gets no paging bounds; the whole computed list,
		// department and whole-school rows together, becomes the page's records.
		List<MiPersonStatisticVO> voList = baseMapper.selectPersonStatisticPage(null, miPersonStatisticVO);
		List<MiPersonStatisticVO> resultList = getPerStatisList(voList);

		return page.setRecords(resultList);
	}

	@Override
	public List<MiPersonStatisticExportTemplate> exportPerSta(MiPersonStatisticVO miPersonStatisticVO) {
		List<MiPersonStatisticExportTemplate> exportTemplates = new ArrayList<>();
		// Reuses the statistics computation, then turns the counts into strings for the export
		// template.
		List<MiPersonStatisticVO> list = baseMapper.selectPersonStatisticPage(null, miPersonStatisticVO);
		List<MiPersonStatisticVO> resultList = getPerStatisList(list);
		resultList.forEach(vo -> {
			MiPersonStatisticExportTemplate temp = new MiPersonStatisticExportTemplate();
			temp.setDeptName(vo.getDeptName());
			temp.setDeptNum(vo.getDeptNum().toString());
			temp.setInsuredNum(vo.getInsuredNum().toString());
			temp.setInsuredRate(vo.getInsuredRate());
			temp.setInsuredYear(vo.getInsuredYear());
			temp.setNoInsuredNum(vo.getNoInsuredNum().toString());
			exportTemplates.add(temp);
		});
		return exportTemplates;
	}

	/**
	 * Works in two passes: first each row gets its uninsured count and rate, then one whole-school
	 * row per insured year is built from the rows whose deptId is above 1. The input rows
	 * themselves are changed, and they are returned together with the summary rows.
	 */
	public List<MiPersonStatisticVO> getPerStatisList(List<MiPersonStatisticVO> voList) {
		List<MiPersonStatisticVO> resultList = new ArrayList<>();
		//遍历装数据的list集合，设置一些值
		voList.forEach(vo -> {
			//没投保人数
			vo.setNoInsuredNum(vo.getDeptNum().subtract(vo.getInsuredNum()));
			//参保率，先判断该部门人数是否为0
			if (vo.getDeptNum().equals(new BigDecimal("0"))) {
				//为零则赋值0%
				vo.setInsuredRate("0%");
			} else {
				//不为零则用分数去计算百分比
				vo.setInsuredRate((vo.getInsuredNum().multiply(new BigDecimal("100")).divide(vo.getDeptNum(), 2, 4)).toString() + "%");
			}
		});

		//过滤出部门数据，按参保年度分组，用于计算全校汇总
		Map<String, List<MiPersonStatisticVO>> voMap = voList.stream().filter(MiPersonStatisticVO1 -> MiPersonStatisticVO1.getDeptId() > 1).collect(Collectors.groupingBy(MiPersonStatisticVO::getInsuredYear));
		//遍历map，获取键对应的值，用于创建全校数据对象
		for (Map.Entry<String, List<MiPersonStatisticVO>> entry : voMap.entrySet()) {
			//创建临时对象
			MiPersonStatisticVO miVo = new MiPersonStatisticVO();
			//将voMap的value第一个对象放入临时对象
			BeanUtils.copyProperties(entry.getValue().get(0), miVo);
			//循环并计算指定数值，voMap第0号对象不用循环计算，直接使用这个作为计算出来的数据
			BigDecimal insuredSum = miVo.getInsuredNum();
			//序号变量，用于过滤0号对象
			int i = 0;
			//同一年度下累加参保人数
			for (MiPersonStatisticVO indexVO : entry.getValue()) {
				// The first row's count already seeds insuredSum, so the index skips that row; for
				// rows with 120, 80 and 95 insured the sum is 295.
				if (i > 0) {
					insuredSum = insuredSum.add(indexVO.getInsuredNum());
				}
				i++;
			}
			//赋值各参数
			miVo.setDeptNum(miVo.getCountNum());
			miVo.setInsuredNum(insuredSum);
			miVo.setNoInsuredNum(miVo.getCountNum().subtract(insuredSum));
			// Rate is insured times 100 divided by the count, with two decimals and rounding mode
			// 4 (half up): 37 insured of 40 gives 3700/40 = 92.50, stored as "92.50%". Department
			// rows use the same formula, but a zero head count gives "0%".
			miVo.setInsuredRate((insuredSum.multiply(new BigDecimal("100")).divide(miVo.getCountNum(), 2, 4)).toString() + "%");
			// Fields not set here are copied from the group's first department row.
			miVo.setDeptId(2L);
			miVo.setDeptName("全校");
			//添加到结果集合中
			resultList.add(miVo);
		}
		// Summary rows come first in the list, and the stable sort by ascending deptId keeps that
		// order among rows with equal ids.
		resultList.addAll(voList);
		resultList.sort(Comparator.comparing(MiPersonStatisticVO::getDeptId));
		return resultList;
	}

	/**
	 * excel导入学生医保信息
	 */
	@Override
	public boolean importPersonExcel(List<MiPersonImportTemplate> miPersonImportTemplates, BladeUser user) {
		// Each dictionary value, the same text exportTemplate offers in the sheet, is mapped back
		// to its stored key; text that matches no value yields null.
		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		Map<String, String> paidStatusMap = DictBizCache.getValueKeyMap("stuwork_paid_status");
		List<StuworkMiPerson> list= miPersonImportTemplates.stream().map(m->{
			StuworkMiPerson stuworkMiPerson=new StuworkMiPerson();
			stuworkMiPerson.setStudentId(m.getStudentId());
			stuworkMiPerson.setBatchId(m.getBatchId());
			if(m.getStudentNo()!= null && !m.getStudentNo().equals("")){
				stuworkMiPerson.setStudentNo(m.getStudentNo());
			}
			stuworkMiPerson.setIdCard(m.getIdCard());
			stuworkMiPerson.setPersonName(m.getPersonName());
			stuworkMiPerson.setInsuredYear(m.getInsuredYear());
			// A missing or non-numeric amount throws here and ends the import before any row is
			// saved.
			stuworkMiPerson.setPaidAmount(new BigDecimal(m.getPaidAcount()));
			if(m.getPaidTime() != null && !m.getPaidTime().equals("")){
				String paidTime = m.getPaidTime();
				// A date-only value of at most ten characters gets midnight appended, so one
				// pattern parses both formats the template offers. A value that still fails to
				// parse leaves the paid time empty, and the row is saved anyway.
				if(paidTime.length() <=10){
					paidTime = m.getPaidTime()+" 00:00:00";
				}
				try {
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(paidTime);
					stuworkMiPerson.setPaidTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			stuworkMiPerson.setIsMinimum(yesNoMap.get(m.getIsMinimum()));
			if(StrUtil.isNotEmpty(m.getMinimumNo())){
				stuworkMiPerson.setMinimumNo(m.getMinimumNo());
			}
			System.out.println("paidStatus = " + m.getPaidStatus());
			if(StrUtil.isNotEmpty(m.getPaidStatus())){
				stuworkMiPerson.setPaidStatus(paidStatusMap.get(m.getPaidStatus()));
			}
			stuworkMiPerson.setTelNumber(m.getTelNumber());
			// Audit fields come from the importing user and the current time, and the row is
			// marked not deleted.
			stuworkMiPerson.setCreateUser(user.getUserId());
			stuworkMiPerson.setCreateTime(new Date());
			stuworkMiPerson.setIsDeleted(0);
			stuworkMiPerson.setTenantId(user.getTenantId());
			// A row with an id updates that record; without one, saveOrUpdateBatch inserts it.
			if(m.getId() != null && !m.getId().equals("")){
				stuworkMiPerson.setId(m.getId());
			}
			return stuworkMiPerson;
		}).collect(Collectors.toList());

		return this.saveOrUpdateBatch(list);
	}

	@Override
	public List<MiAppliedVO> selectApplied(String idCard) {
		return baseMapper.selectApplied(idCard);
	}

	@Override
	public List<MiPersonImportTemplate> exportTemplate() {
		List<MiPersonImportTemplate> list = new ArrayList<>();
		List<String> yesNo = DictCache.getValueList("yes_no");
		List<String> paidStatus = DictBizCache.getValueList("stuwork_paid_status");
		List<String> dateFormat = new ArrayList<>();
		dateFormat.add("[yyyy-MM-dd]格式,如2022-04-28");
		dateFormat.add("[yyyy-MM-dd HH:mm:ss]格式,如2022-04-28 12:28:00");
		// All batches are read with a null page, so every insured year and its payment amount can
		// appear.
		List<MiBatchVO> miBatchVOList = miBatchMapper.selectMiBatchPage(null, new MiBatchVO());
		// The template gets as many rows as the longest of the batch, paid-status and yes/no
		// lists, and row i carries the i-th entry of each list that is long enough. For example, 3
		// batches, 4 statuses and 2 yes/no options give 4 rows. Only the first two of those rows
		// carry a yes/no option and a date hint.
		int size = miBatchVOList.size() > paidStatus.size()?(miBatchVOList.size() > yesNo.size()?miBatchVOList.size():yesNo.size()):(paidStatus.size() > yesNo.size()?paidStatus.size():yesNo.size());
		for (int i = 0; i < size; i++){
			MiPersonImportTemplate template = new MiPersonImportTemplate();
			if(i < yesNo.size()){
				template.setIsMinimum(yesNo.get(i));
			}
			if(i < dateFormat.size()){
				template.setPaidTime(dateFormat.get(i));
			}
			if(i < paidStatus.size()){
				template.setPaidStatus(paidStatus.get(i));
			}
			if(i < miBatchVOList.size()){
				template.setInsuredYear(miBatchVOList.get(i).getInsuredYear());
				template.setPaidAcount(miBatchVOList.get(i).getPaymentAmount().toString());
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean updateBankBySNo(String studentNo, String bankName, String bankNumber) {
		// Any exception from the update is printed and reported as false rather than rethrown;
		// saveOrUpdateVo returns this as its result.
		boolean isSuccess = true;
		try{
			baseMapper.updateBankBySNo(studentNo, bankName, bankNumber);
		}catch (Exception e){
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	public Student getStudentByIdCard(String idCard) {
		return baseMapper.getStudentByIdCard(idCard);
	}

	@Override
	public List<StuworkMiPerson> getUserBank(String idCard) {

		// Keeps this ID card's rows and drops repeated bank numbers through a TreeSet ordered by
		// bank number; for each number the first row met in the list is kept.
		List<StuworkMiPerson> list = list().stream().filter(smp -> smp.getIdCard().equals(idCard))
			.collect(Collectors.collectingAndThen
				(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.getBankNumber()))),
					ArrayList::new));
		// The result is ordered by id, highest first.
		list = list.stream().sorted(Comparator.comparing(StuworkMiPerson::getId).reversed()).collect(Collectors.toList());

		return list;
	}

	/**
	 * Spring injects both mappers through this single constructor.
	 */
	public StuworkMiPersonServiceImpl(final MiBatchMapper miBatchMapper, final MiReimburseMapper reimburseMapper) {
		this.miBatchMapper = miBatchMapper;
		this.reimburseMapper = reimburseMapper;
	}
}
