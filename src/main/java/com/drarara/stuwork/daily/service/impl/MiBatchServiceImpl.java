/*
 * Manages medical insurance batches: a paged search with the query key wrapped in % for matching,
 * and deletion that counts each id's outcome and refuses any batch still used by a StuworkMiPerson
 * record. It also looks up a batch by insured year and name, and validates a batch's year and
 * amounts. paramsCheck does not throw on bad values; it returns a map whose flag is "OK" or
 * "false", together with a message for the caller.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.mapper.MiBatchMapper;
import com.drarara.stuwork.daily.service.IMiBatchService;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;
import com.drarara.stuwork.daily.vo.MiBatchVO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class MiBatchServiceImpl extends BasicServiceImpl<MiBatchMapper, MiBatch> implements IMiBatchService {

    private IStuworkMiPersonService personService;

	@Override
	public IPage<MiBatchVO> selectMiBatchPage(IPage<MiBatchVO> page, MiBatchVO miBatch) {
	    if (StrUtil.isNotBlank(miBatch.getQueryKey())){
	        miBatch.setQueryKey("%"+miBatch.getQueryKey()+"%");
        }
		return page.setRecords(baseMapper.selectMiBatchPage(page, miBatch));
	}

    /**
     * Each id is tried separately, and both counts go into one success message with a note that
     * batches in use cannot be deleted.
     */
    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id: ids) {
            boolean res = deleteById(id);
            if (res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }

        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"医保批次表已被使用，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        // A batch is removed only when no person record carries its id as batch id; a single such
        // record is enough to refuse.
        List<StuworkMiPerson> list = personService.list(Wrappers.<StuworkMiPerson>lambdaQuery().eq(StuworkMiPerson::getBatchId, id));
        if (list != null && !list.isEmpty()){
            return false;
        }else {
            return removeById(id);
        }
    }

    @Override
    public MiBatch isOnlyInsuredYear(String insuredYear,String batchName) {
        MiBatch miBatch = baseMapper.isOnlyInsuredYear(insuredYear,batchName);
        if (miBatch == null || miBatch.equals("")){
            return null;
        }else {
            return miBatch;
        }
    }

    @Override
    public Map<String, Object> paramsCheck(MiBatch miBatch) {
        String flag = "OK";
        String mes = "";
        int year = LocalDate.now().getYear();
        // The insured year is parsed as an integer and must be at least the current calendar year;
        // a non-numeric value makes parseInt throw.
        if (Integer.parseInt(miBatch.getInsuredYear()) < year){
            flag = "false";
            mes = "参保年度不得小于当前年";
        }
        // Each amount check fails only for values below zero, so zero passes. The reimburse ratio
        // is parsed from its string as an integer first.
        if (new BigDecimal("0").compareTo(miBatch.getPaymentAmount()) > 0){
            flag = "false";
        }
        if (new BigDecimal("0").compareTo(new BigDecimal(Integer.parseInt(miBatch.getReimburseRadio()))) > 0){
            flag = "false";
        }
        if (new BigDecimal("0").compareTo(miBatch.getMaxReimburse()) > 0){
            flag = "false";
        }
        // The generic amount message is used only when no message is set yet. A past year combined
        // with a negative amount reports only the year message, still with flag "false".
        if (flag.equals("false") && mes.equals("")){
            mes = "缴费金额、报销比例、最多报销额度不得小于0";
        }
        Map<String, Object> checkResult = new HashMap<>();
        checkResult.put("mes",mes);
        checkResult.put("flag",flag);
        return checkResult;
    }

    @Override
    public MiBatchVO detailPaymentAcount(String insuredYear) {
        return baseMapper.selectMibatchByInsuredYear(insuredYear);
    }
}
